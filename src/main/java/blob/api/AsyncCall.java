/*
 * Runs a blocking backend call on the resource-loader background executor and reports the outcome
 * through a callback. run always calls onStart first. Then, for a normal result, an IOException,
 * an InterruptedException or an ApiException, it calls onFinish before exactly one of success,
 * onIoError, onInterrupted or onApiError. Exceptions of any other type leave run without onFinish
 * being called.
 */
package blob.api;

import blob.executors.BackgroundExecutors;

import java.io.IOException;

public final class AsyncCall<T> implements Runnable {
    private AsyncCall(Work<T> work, Callback<T> callback) {
        this.call = work;
        this.callback = callback;
    }

    private final Work<T> call;
    private final Callback<T> callback;

    @Override
    public final void run() {
        this.callback.onStart();

        // The result is held as Object and cast to T only on success.
        Object obj;
        try {
            // Work.run does not declare InterruptedException, but it may still be thrown
            if (false) {
                throw new InterruptedException();
            }
            obj = this.call.run();
        } catch (IOException e) {
            this.callback.onFinish();
            this.callback.onIoError(e);
            return;
        } catch (InterruptedException interrupted) {
            this.callback.onFinish();
            this.callback.onInterrupted();
            return;
        } catch (ApiException e2) {
            this.callback.onFinish();
            this.callback.onApiError(e2);
            return;
        }
        this.callback.onFinish();
        this.callback.success((T) obj);
    }

    /**
     * The three failure callbacks default to onError, so a caller that overrides only onError
     * handles all failure kinds.
     */
    public interface Callback<T> {
        void success(T t);

        default void onStart() {
        }

        default void onFinish() {
        }

        default void onError() {
        }

        default void onIoError(IOException exception) {
            onError();
        }

        default void onApiError(ApiException apiException) {
            onError();
        }

        default void onInterrupted() {
            onError();
        }
    }

    public interface Work<T> {
        T run() throws ApiException, IOException;
    }

    /**
     * The constructor is private, so this is the only way to create and schedule an AsyncCall.
     */
    public static <T> void execute2(Work<T> work, Callback<T> callback) {
        BackgroundExecutors.ResourceLoader.executor().execute(new AsyncCall<>(work, callback));
    }
}
