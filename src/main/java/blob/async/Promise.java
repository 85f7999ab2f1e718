package blob.async;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * A value that arrives later. Callbacks added before it is resolved run on the resolving thread,
 * callbacks added afterwards run at once.
 */
public class Promise<T> {
    private final List<Consumer<? super T>> callbacks = new ArrayList<>();
    private boolean resolved;
    private T value;

    public static <T> Promise<T> resolved(T value) {
        Promise<T> promise = new Promise<>();
        promise.resolve(value);
        return promise;
    }

    public final void resolve(T value) {
        List<Consumer<? super T>> pending;
        synchronized (this) {
            if (resolved) {
                throw new IllegalStateException("Promise already resolved");
            }
            this.value = value;
            resolved = true;
            pending = new ArrayList<>(callbacks);
            callbacks.clear();
            notifyAll();
        }
        for (Consumer<? super T> callback : pending) {
            callback.accept(value);
        }
    }

    /**
     * Blocks until the value has arrived and returns it. An interrupt while waiting is kept as the
     * thread's interrupt status.
     */
    public final synchronized T await() {
        boolean interrupted = false;
        while (!resolved) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return value;
    }

    /**
     * Runs the callback with the value; the returned promise resolves with the same value once the
     * callback has run.
     */
    public final Promise<T> then(Consumer<? super T> callback) {
        Promise<T> next = new Promise<>();
        whenResolved(v -> {
            callback.accept(v);
            next.resolve(v);
        });
        return next;
    }

    /**
     * Runs the function with the value; the returned promise resolves with the value of the promise
     * that the function returns.
     */
    public final <R> Promise<R> thenFlat(Function<? super T, Promise<R>> function) {
        Promise<R> next = new Promise<>();
        whenResolved(v -> function.apply(v).then(next::resolve));
        return next;
    }

    /**
     * Whether the value has arrived; a caller that does not wait for it ends the chain with this.
     */
    public final synchronized boolean done() {
        return resolved;
    }

    private void whenResolved(Consumer<? super T> callback) {
        T current;
        synchronized (this) {
            if (!resolved) {
                callbacks.add(callback);
                return;
            }
            current = value;
        }
        callback.accept(current);
    }

    /**
     * Gathers promises and resolves {@link #all()} once every one of them is resolved.
     */
    public static final class Collector<T> {
        private final List<Promise<T>> promises = new ArrayList<>();

        public final void add(Promise<T> promise) {
            promises.add(promise);
        }

        public final Promise<List<T>> all() {
            Promise<List<T>> result = new Promise<>();
            List<Promise<T>> waiting = new ArrayList<>(promises);
            List<T> values = new ArrayList<>(waiting.size());
            int[] remaining = {waiting.size()};
            if (waiting.isEmpty()) {
                result.resolve(values);
                return result;
            }
            for (int i = 0; i < waiting.size(); i++) {
                values.add(null);
            }
            for (int i = 0; i < waiting.size(); i++) {
                final int index = i;
                waiting.get(i).whenResolved(v -> {
                    boolean done;
                    synchronized (values) {
                        values.set(index, v);
                        done = --remaining[0] == 0;
                    }
                    if (done) {
                        result.resolve(values);
                    }
                });
            }
            return result;
        }
    }
}
