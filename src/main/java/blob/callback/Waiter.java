/*
 * Waits for a listener callback by registering on a model, rerunning an action and checking a
 * volatile flag that dataChanged sets on whichever thread notifies.
 */
package blob.callback;

import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.concurrent.TimeoutException;

/**
 * Runs an action repeatedly until the model reports a change, or gives up after ten attempts.
 */
public final class Waiter<T> implements ChangeListener<T> {
    private final ValueModel<T> model;

    private volatile boolean received = false;

    public Waiter(ValueModel<T> model) {
        this.model = model;
    }

    public final void runUntilCallback(Runnable runnable) throws TimeoutException {
        // Registers before the first run so a change the action causes at once is caught; the
        // listener is removed on the success path and on the timeout path.
        this.model.addListener(this);
        this.received = false;
        int n = 0;
        // Each attempt checks the flag 500 ms after running and waits another 500 ms before the
        // next run, so a timeout takes about ten seconds.
        while (n < 10) {
            runnable.run();
            ++n;
            try {
                Thread.sleep(500L);
                if (received) {
                    this.model.removeListener(this);
                    return;
                }
                Thread.sleep(500L);
                continue;
            } catch (InterruptedException e) {
            }
        }
        this.model.removeListener(this);
        throw new TimeoutException("No callback received in time");
    }

    @Override
    public final void dataChanged(T value, Object source) {
        this.received = true;
    }

}
