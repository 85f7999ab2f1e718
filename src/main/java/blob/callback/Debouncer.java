package blob.callback;

import java.util.concurrent.TimeUnit;

/**
 * Reports a switch between null and non-null as skippable while it falls within the hold period.
 */
public final class Debouncer {
    private final int seconds;
    int lastState;
    public long lastChangeNanos;

    public Debouncer(int seconds) {
        this.seconds = seconds;
    }

    public final boolean shouldSkip(Object object) {
        // Only a null to non-null switch, or the reverse, is held back; a repeated state is never
        // skipped.
        if (this.lastState == 1 && object == null || this.lastState == 0 && object != null) {
            // The starting state 0 means null, so a non-null first value is checked against an
            // unset deadline.
            if (System.nanoTime() < this.lastChangeNanos) {
                return true;
            }
        }
        if (object == null) {
            this.lastState = 0;
        } else {
            this.lastState = 1;
        }
        // Every accepted call restarts the hold period; a skipped call leaves it unchanged.
        this.lastChangeNanos = System.nanoTime() + TimeUnit.SECONDS.toNanos(this.seconds);
        return false;
    }
}
