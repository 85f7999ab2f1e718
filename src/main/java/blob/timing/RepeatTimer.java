package blob.timing;

import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.function.LongConsumer;

/**
 * Runs a task every period, at most a given number of times, driven by the frames that draw its
 * owner: each {@link #update} runs the task when a period has passed since the last run. The task
 * gets the number of the run, counting from 0.
 */
public final class RepeatTimer {
    private final LongConsumer task;
    private final long periodMillis;
    private final long maxRuns;
    private long runs;
    private long lastRun = Long.MIN_VALUE;

    public RepeatTimer(LongConsumer task, long periodMillis, long maxRuns) {
        this.task = task;
        this.periodMillis = periodMillis;
        this.maxRuns = maxRuns;
    }

    public void update(SpriteRenderer renderer, TextureRegion region) {
        if (runs >= maxRuns) return;
        long now = System.currentTimeMillis();
        if (lastRun != Long.MIN_VALUE && now - lastRun < periodMillis) return;
        lastRun = now;
        task.accept(runs++);
    }
}
