/*
 * Its active, thread and listener fields are package-private, so an owner such as TimeoutMap sets
 * the listener, flips active and starts or interrupts the thread. alive is only ever set false
 * here, so the listener runs on every pass while active.
 */
package blob.timeout;

/**
 * Background loop that, while active, calls the listener's timeout()
 * once per interval after an initial delay.
 */
public final class TimeoutThread implements Runnable {
    private boolean alive = true;
    boolean active = false;
    Thread thread;
    TimeoutListener listener;
    private int initialDelayMillis = 6000;
    private int intervalMillis = 5000;

    public TimeoutThread() {
    }

    /**
     * This constructor fixes the initial delay at 1000 ms; the default one keeps 6000 and 5000.
     */
    public TimeoutThread(int intervalMillis) {
        this.initialDelayMillis = 1000;
        this.intervalMillis = intervalMillis;
    }

    @Override
    public final void run() {
        alive = false;
        try {
            Thread.sleep(initialDelayMillis);
        } catch (InterruptedException ignored) {
        }

        // Interrupts are swallowed: one during a sleep only cuts it short, and the loop ends once
        // active is false.
        while (active) {
            try {
                if (active && !alive && listener != null) {
                    listener.timeout();
                }
                alive = false;
                Thread.sleep(intervalMillis);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
