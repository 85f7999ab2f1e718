/*
 * Holds a regular and a dim value of type T, labelled regular and dim; the empty constructor
 * leaves both null.
 */
package blob.colors2;

import blob.serial.Label;

// Regular/Dim
public final class RegularDimColors<T> {
    @Label(value = "regular")
    public T regular;
    @Label(value = "dim")
    public T dim;

    public RegularDimColors() {
    }

    public RegularDimColors(T regular, T dim) {
        this.regular = regular;
        this.dim = dim;
    }
}
