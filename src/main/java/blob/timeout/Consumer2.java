package blob.timeout;

/**
 * Single-method callback that receives one value.
 */
public interface Consumer2<T> {
    void accept(T value);
}
