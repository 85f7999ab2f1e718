/*
 * Deprecated holder of one border value of type T, labelled border.
 */
package blob.colors2;

import blob.serial.Label;

@Deprecated
public final class BorderColor<T> {
    @Label(value = "border")
    public T border;

    public BorderColor() {
    }

    public BorderColor(T border) {
        this.border = border;
    }
}
