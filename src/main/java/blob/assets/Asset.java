package blob.assets;

/**
 * A resource of the app, made once and shared by the views that draw with it.
 */
public final class Asset<T> {
    private final T value;

    public Asset(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
