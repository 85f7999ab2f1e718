/*
 * Turns AsyncWorker into a single-thread task executor whose items are Runnables, each run by
 * RunnableHandler. execute, supply and supplyFlat run work inline when called on the worker
 * thread, and otherwise queue it. awaitIdle and stopGracefully let callers wait for the queue to
 * drain before stopping.
 */
package blob.async;

import java.util.concurrent.atomic.AtomicBoolean;
import blob.util.ObservableRegistry;

// Use Promise for returning results...

public class TaskQueue extends AsyncWorker {

    public TaskQueue(String threadName) {
        super(new RunnableHandler(), threadName, 20000);
    }

    public final <T> Promise<T> supplyFlat(ObservableRegistry<Promise<T>> action) {
        Promise<T> to = new Promise<>();
        // On the worker thread the action's own promise is returned directly rather than chaining
        // it through to.
        if (worker == Thread.currentThread()) {
            return action.get();
        }
        //noinspection Convert2MethodRef
        post(() -> action.get().then(v -> to.resolve(v)));
        return to;
    }

    public final <T> Promise<T> supply(ObservableRegistry<T> action) {
        Promise<T> to = new Promise<>();
        if (worker == Thread.currentThread()) {
            to.resolve(action.get());
            return to;
        }
        post(() -> to.resolve(action.get()));
        return to;
    }

    public final void execute(Runnable runnable) {
        // Running inline on the worker thread avoids queueing work behind the very task that is
        // waiting for it.
        if (worker == Thread.currentThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /**
     * Runs the task on the queue; the same as {@link #execute(Runnable)}.
     */
    public final void runAsync(Runnable runnable) {
        execute(runnable);
    }

    public boolean post(Runnable runnable) {
        // Calls super.offer, because the offer override below calls post and would otherwise
        // recurse.
        return super.offer(runnable);
    }

    public final void stopGracefully() throws InterruptedException {
        // With an empty queue there is nothing to wait for. Otherwise the finally block stops the
        // worker even when awaitIdle times out.
        if (queue.isEmpty()) {
            stop();
            return;
        }
        try {
            awaitIdle(1500L);
        } finally {
            stop();
        }
    }

    public final void awaitIdle(long timeout) throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean(false);
        // The marker sets done under this monitor, and the waiter checks done under the same
        // monitor before waiting, so a notify that comes early is not lost. If done is still false
        // after the timeout, InterruptedException is thrown.
        postWhenEmpty(() -> {
            synchronized (this) {
                done.set(true);
                this.notifyAll();
            }
        });
        synchronized (this) {
            if (done.get()) return;
            this.wait(timeout);
            if (!done.get()) {
                throw new InterruptedException();
            }
        }
    }

    private void postWhenEmpty(Runnable action) {
        // If other tasks are still queued, a task that re-checks is posted instead, so the action
        // runs only once the queue has been seen empty.
        if (queue.isEmpty()) {
            post(action);
        } else {
            post(() -> postWhenEmpty(action));
        }
    }

    private Throwable lastError;

    @Override
    protected void onError(Throwable e) {
        super.onError(e);
        lastError = e;
    }

    @Override
    public boolean offer(Object o) {
        // Items that are not Runnables fail the cast here.
        return post((Runnable) o);
    }

    final static class RunnableHandler implements Handler {
        @Override
        public final void onStopped() {
        }
        @Override
        public final boolean handle(Object data) {
            ((Runnable)data).run();
            // Always true, so the worker never stops on its own.
            return true;
        }
    }

}
