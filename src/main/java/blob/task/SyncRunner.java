/*
 * Runs a body on whichever thread calls run and lets another thread block in await until it
 * finishes, then rethrows a TransportException or ApiException the body threw.
 */
package blob.task;

import blob.api.ApiException;
import blob.ar.TransportException;

public final class SyncRunner implements Runnable {

    private final Executable body;
    private Exception error;
    private volatile boolean done;

    public SyncRunner(Executable body) {
        this.body = body;
    }

    /**
     * Waits at most once: a wakeup before done is set is reported as InterruptedException.
     */
    public final void await() throws TransportException, ApiException, InterruptedException {
        synchronized (this) {
            if (!done) {
                wait();
            }
            if (!done) {
                throw new InterruptedException();
            }
        }
        if (error instanceof TransportException) {
            throw (TransportException) error;
        }
        if (error instanceof ApiException) {
            throw (ApiException) error;
        }
    }

    @Override
    public final void run() {
        try {
            body.exec();
            error = null;
        } catch (TransportException | ApiException exc) {
            error = exc;
        }
        // done is set under the monitor and notifyAll wakes every waiter, so await then reads the
        // final error.
        synchronized (this) {
            done = true;
            notifyAll();
        }
    }

    public interface Executable {
        void exec() throws TransportException, ApiException;
    }
}
