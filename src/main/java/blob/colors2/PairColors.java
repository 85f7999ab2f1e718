/*
 * Holds two values of type T with no serialization labels.
 */
package blob.colors2;

public final class PairColors<T> {
    public T first;
    public T second;

    public PairColors(T first, T second) {
        this.first = first;
        this.second = second;
    }
}
