package blob.clrouting;

/**
 * Told a value together with the object that caused the change.
 */
public interface ValueListener<T> {
    void dataChanged(T value, Object source);
}
