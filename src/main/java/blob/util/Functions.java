package blob.util;

/**
 * Small callback types passed around as lambdas.
 */
public interface Functions {

    /**
     * Maps a value to a derived value; usable wherever a lookup is expected.
     */
    interface Mapper<R, T> extends ObservableRegistry.Lookup<R, T> {
    }

    /**
     * Receives a result once it is ready.
     */
    interface MenuOwner<T> extends MenuHost.MenuOwner<T> {
    }

    /**
     * Computes a value from one argument.
     */
    interface Func<R, T> {
        R get(T value);
    }

    /**
     * Visits an item with its path; the result tells whether to go on.
     */
    interface Visitor<R, A, B> {
        R visit(A item, B path);
    }
}
