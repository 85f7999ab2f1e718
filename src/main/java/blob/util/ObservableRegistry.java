package blob.util;

/**
 * Supplies a value on demand; its nested types are the one-argument and two-argument lookups that
 * callers pass around as lambdas.
 */
public interface ObservableRegistry<T> {

    T get();

    /**
     * Maps a key to a value.
     */
    interface Lookup<R, T> {
        R get(T item);
    }

    /**
     * Maps a value to a derived value.
     */
    interface Mapper<R, T> {
        R get(T item);
    }

    /**
     * Creates a value for a source.
     */
    interface Factory<R, T> extends Snapshot<R, T> {
        @Override
        R get(T source);
    }

    /**
     * Provides a value for a source.
     */
    interface Provider<R, T> {
        R get(T source);
    }

    /**
     * Finds the value indexed under a key.
     */
    interface Index<R, T> {
        R get(T key);
    }

    /**
     * Resolves a key for a source.
     */
    interface Resolver<R, T> {
        R get(T source);
    }

    /**
     * Reads a value from a source.
     */
    interface Getter<R, T> {
        R get(T source);
    }

    /**
     * Creates a value from two arguments.
     */
    interface BiGetter<R, A, B> {
        R get(A first, B second);
    }

    /**
     * Registers values that are released when the scope is removed: the handler sink of one
     * strip.
     */
    interface Scope extends blob.handler2.HandlerSink {
    }

    /**
     * Makes a value for a source; handed as it is to each element built from it.
     */
    interface Snapshot<R, T> {
        R get(T source);
    }
}
