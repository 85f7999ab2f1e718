package blob.indicator;

import blob.render.SpriteRenderer;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.function.Consumer;

/**
 * Switches a highlight on and off every interval from the first draw on, for the given duration;
 * it leaves the highlight off when the time is up.
 */
public final class PulseAnimation implements Animation {
    private final Consumer<Boolean> target;
    private final long interval;
    private final long duration;
    private long start = -1L;
    private long next;
    private boolean on = true;
    private boolean finished;

    public PulseAnimation(Consumer<Boolean> target, long interval, long duration) {
        this.target = target;
        this.interval = interval;
        this.duration = duration;
    }

    @Override
    public void draw(SpriteRenderer renderer, TextureRegion region) {
        if (finished) return;
        final long now = System.currentTimeMillis();
        if (start < 0L) {
            start = now;
            next = now + interval;
        }
        if (now - start >= duration) {
            finished = true;
            target.accept(false);
            return;
        }
        if (now < next) return;
        next = now + interval;
        on = !on;
        target.accept(on);
    }
}
