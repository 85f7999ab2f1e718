package blob.util;

/**
 * Something that runs when triggered; its nested types are the callbacks passed around as
 * lambdas.
 */
public interface MenuHost {

    void exec();

    /**
     * Receives a result once it is ready.
     */
    interface MenuOwner<T> {
        void exec(T result);
    }

    /**
     * Acts on a pair of values.
     */
    interface Action<A, B> {
        void exec(A first, B second);
    }

    /**
     * Receives a result together with the error that ended the call, which is null on success.
     */
    interface Callback<T, E> {
        void exec(T result, E error);
    }
}
