package blob.collections;

/**
 * A value together with its position in the list it came from.
 */
public final class Indexed<T> {
    public final int index;
    private final T value;

    private Indexed(T value, int index) {
        this.value = value;
        this.index = index;
    }

    public static <T> Indexed<T> of(T value, int index) {
        return new Indexed<>(value, index);
    }

    public T value() {
        return value;
    }
}
