package blob.bk;

import blob.timeout.TimeoutListener;
import blob.timer.PeriodicTimer;

import java.util.Random;

/**
 * Generates moving levels for a number of strips on a timer, for running without a console: each
 * level glides towards a random target that it holds for the peak interval, then picks the next.
 * The callback runs after every tick.
 */
public final class LevelSimulator implements TimeoutListener {
    private static final float FLOOR = -60.0f;

    public final PeriodicTimer timer = new PeriodicTimer(0, 50);
    public Runnable callback;
    public Level[] levels = new Level[0];

    private final Random random = new Random();
    private int holdTicks = 10;

    public LevelSimulator() {
        timer.listener = this;
    }

    /**
     * Ticks updateRate times a second and holds each target for peakIntervalMillis.
     */
    public void configure(float updateRate, float peakIntervalMillis) {
        final int period = updateRate > 0 ? Math.max(10, Math.round(1000.0f / updateRate)) : 50;
        timer.period = period;
        holdTicks = Math.max(1, Math.round(peakIntervalMillis / period));
    }

    public void resize(int count) {
        final Level[] resized = new Level[count];
        for (int i = 0; i < count; i++) {
            resized[i] = i < levels.length ? levels[i] : new Level();
        }
        levels = resized;
    }

    @Override
    public void timeout() {
        for (Level level : levels) {
            level.step();
        }
        final Runnable r = callback;
        if (r != null) {
            r.run();
        }
    }

    /**
     * The generated values of one strip, in dB.
     */
    public final class Level {
        public float main = FLOOR;
        public float send = FLOOR;
        public float preGain;
        public float postGain;

        private float target = FLOOR;
        private float gainTarget;
        private int hold;

        void step() {
            if (--hold <= 0) {
                hold = holdTicks;
                target = FLOOR * random.nextFloat();
                gainTarget = -20.0f * random.nextFloat();
            }
            main += (target - main) * 0.2f;
            send = main - 6.0f;
            preGain += (gainTarget - preGain) * 0.1f;
            postGain = -main;
        }
    }
}
