package blob.waiting;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Condition polling utility that waits until a condition is fulfilled
 * or a timeout expires.
 *
 * The condition is checked at regular poll intervals. If the timeout
 * is reached before the condition is fulfilled, a TimeoutException
 * is thrown.
 */
public final class Waiter {
    public final Condition condition;

    public interface Condition {
        boolean isFulfilled();
    }

    /**
     * Internal state holder for wait operation.
     */
    private static final class WaitState {
        final Condition condition;
        final long timeoutMillis;
        final long pollIntervalMillis;
        public boolean timedOut = false;

        private WaitState(Condition condition, long timeoutMillis, long pollIntervalMillis) {
            this.condition = condition;
            this.timeoutMillis = timeoutMillis;
            this.pollIntervalMillis = pollIntervalMillis;
        }
    }

    public Waiter(Condition condition) {
        this.condition = condition;
    }

    /**
     * Waits until the condition is fulfilled or the timeout expires.
     *
     * @param condition The condition to wait for
     * @param timeoutMillis Maximum time to wait in milliseconds
     * @param pollIntervalMillis Time between condition checks in milliseconds
     * @throws TimeoutException if the timeout expires before the condition is fulfilled
     */
    public static void waitUntil(Condition condition, long timeoutMillis, long pollIntervalMillis)
            throws TimeoutException {
        // The loop records a timeout as a flag, and the exception is thrown after the try block so
        // the broad catch does not wrap it in a RuntimeException.
        WaitState state = new WaitState(condition, timeoutMillis, pollIntervalMillis);

        try {
            WaitState currentState = state;
            // nanoTime is monotonic, so wall-clock changes do not shorten or stretch the wait.
            long startTime = System.nanoTime();
            // The condition is checked before the first sleep, so one that already holds returns
            // at once, even with a zero timeout.
            while (!currentState.condition.isFulfilled()) {
                long elapsedNanos = System.nanoTime() - startTime;
                long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(elapsedNanos);
                if (elapsedMillis >= currentState.timeoutMillis) {
                    currentState.timedOut = true;
                    break;
                }
                try {
                    // Total wait can exceed the timeout by up to one poll interval, because
                    // elapsed time is only checked between sleeps.
                    Thread.sleep(currentState.pollIntervalMillis);
                } catch (InterruptedException e) {
                    // Continue waiting
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition reach the caller wrapped in a RuntimeException.
            throw new RuntimeException("Error during condition check", e);
        }

        if (state.timedOut) {
            throw new TimeoutException("Condition not fulfilled");
        }
    }
}
