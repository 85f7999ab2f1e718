package blob.threading;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The pool of worker threads for work that runs outside the user interface, one thread per
 * processor and at least two; {@link #start()} creates it.
 */
public final class ExecutorConfig {
    public int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
    public ExecutorService executor;

    public final void start() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(threads);
        }
    }
}
