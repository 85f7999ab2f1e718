/*
 * Wraps a caller-supplied array as a ring; index starts at the last slot, so the first nextIndex()
 * returns 0.
 */
package blob.async;

public final class CircularArray<T> {

    public T[] items;
    public int index, count;

    public CircularArray(T[] array) {
        this.items = array;
        index = items.length - 1;
    }

    public final int nextIndex() {
        return index + 1 == items.length ? 0 : index + 1;
    }


}
