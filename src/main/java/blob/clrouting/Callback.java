package blob.clrouting;

/**
 * Called back with an id and an argument.
 */
public interface Callback<T> {
    void call(int id, T argument);
}
