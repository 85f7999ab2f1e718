package blob.util;

/**
 * Callback shapes passed to builders that run them later.
 */
public interface Callbacks {

    /**
     * Runs an action on a target with one argument.
     */
    interface BiCallback<A, B> {
        void exec(A target, B argument);
    }
}
