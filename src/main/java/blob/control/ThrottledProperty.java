/*
 * Passes values through unchanged but counts its own writes to the source. Change notices with a
 * null origin that arrive while writes are pending are dropped, until the last pending one arrives
 * or MIN_DELAY_MS has passed since the latest write. Every other change goes to setContext with
 * its origin.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;

public final class ThrottledProperty<T> extends DerivedBinding<T,T> {
    private static final int MIN_DELAY_MS = 2000;
    private int pendingCount = 0;
    private long lastChangeTime;

    public ThrottledProperty(ValueModel<T> source) {
        super(source);
    }

    @Override
    public final void dataChanged(T value, Object origin) {
        // Echoes of our own updates are swallowed until they settle or time out
        if(origin == null && this.pendingCount > 0) {
            this.pendingCount--;
            long time = System.currentTimeMillis();
            // Three quick writes raise the count to 3. The first two null-origin echoes return
            // early, and the third brings the count to 0 and is passed on.
            if(this.pendingCount != 0) {
                if (time - this.lastChangeTime < MIN_DELAY_MS) {
                    return;
                }
                // Once MIN_DELAY_MS passes with no new write, the remaining count is abandoned and
                // this echo is passed on.
                this.pendingCount = 0;
            }
        }
        this.setContext(origin);
    }

    @Override
    public final void update(T value, Object origin) {
        // The count and timestamp are set before writing, so an echo delivered during
        // source.update is already counted.
        this.pendingCount++;
        this.lastChangeTime = System.currentTimeMillis();
        this.source.update(value, origin);
    }

    @Override
    public final T getValue() {
        return this.source.getValue();
    }

    @Override
    public final T toModel(T value) {
        return value;
    }

    @Override
    public final T toView(T value) {
        return value;
    }
}
