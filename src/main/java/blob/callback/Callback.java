package blob.callback;

/**
 * Common type of the listeners a popup reports its result to.
 */
public interface Callback {
}
