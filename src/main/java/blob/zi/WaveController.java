package blob.zi;

import blob.net.AddressEntry;
import blob.model2.ValueModel;
import blob.style.ColorValue;
import blob.bk.LevelSimulator;
import blob.bound.ParameterGroup;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.ef.Gauge;
import blob.wu.Decoder;
import blob.wu.DefaultDecoder;
import blob.callback2.Callback.NoOpCallback;
import blob.handler2.DefaultHandlerRegistry;
import blob.zl.ControlHandle;

/**
 * Controller with no connection: it sends nothing and, when debugEnabled, drives meters and
 * spectrum from generated values.
 */
public final class WaveController
        extends AbstractController<DefaultHandlerRegistry, NoOpCallback> {

    public static boolean debugEnabled = false;

    private final DefaultDecoder stats = new DefaultDecoder();
    private WaveUpdater updater;

    public WaveController() {
        super(new NoOpCallback());
        engine = new DefaultHandlerRegistry();

        // debugEnabled is read only at construction; changing it later does not affect existing
        // controllers.
        if (debugEnabled)
            updater = new WaveUpdater(stats);
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public void applySettings(Settings settings) {
        // Without an updater, settings are ignored and the engine is never started.
        if (updater != null)
            updater.setup();
    }

    // === Selectors ===
    @Override
    public ControlHandle getOutput() {
        return null;
    }

    /**
     * Only stops the level timer; output, engine and settings callback are not touched.
     */
    @Override
    public void reset() {
        if (updater != null) {
            updater.buffers.timer.stop();
        }
    }

    @Override
    public Decoder getStats() {
        return stats;
    }

    // === IO ===
    @Override
    public void send(byte[] data) {
        // Nothing is sent.
    }

    @Override
    public AddressEntry getFilter() {
        return null;
    }

    // Fills the channel strips with generated levels.
    public final class WaveUpdater implements Runnable {

        private final DefaultDecoder owner;
        final LevelSimulator buffers = new LevelSimulator();

        private final WavePhase phase = new WavePhase();

        public WaveUpdater(DefaultDecoder owner) {
            this.owner = owner;
        }

        /**
         * context must already be set by onHeader, or this fails.
         */
        public final void setup() {
            Gauge meter = context.busRouter.gauge;

            buffers.configure(meter.getAudioFormat().sampleRate, meter.getRmsSettings().peakInterval);

            buffers.callback = WaveUpdater.this;
            buffers.timer.start();

            // Strip 0 follows its fader instead of the simulator; the post gain gets the negated
            // value.
            ValueModel model = context.strips[0].controls.fader;
            model.addListener((value, source) -> {
                ColorValue style = model.getStyle();
                // Round trip through the normalized scale snaps the value to the model's style
                // range.
                float v = style.denormalize(style.normalize((Float) value));
                Channel strip = context.strips[0];
                strip.mainLevel.set(v);
                ParamControl c;
                if ((c = strip.getPostControl()) != null) {
                    c.parameters.set(-v);
                }
            });
        }

        @Override
        public final void run() {
            // Runs on timer ticks, possibly before a context is set, so nothing happens until
            // strips exist.
            if (context == null || context.strips == null) return;

            if (context.rtaSource != null) {
                float[] array = context.rtaSource.spectrum.getValue();
                WavePhase s = phase;
                float[] values = array;

                s.counter++;
                for (int i = 0; i < values.length; i++) {
                    // Each bin is one degree further on; the counter moves the wave one degree per
                    // tick, a full cycle per 360 ticks.
                    double phaseRadians = (s.counter + i) * (Math.PI / 180);
                    double sine = Math.sin(phaseRadians);
                    double normalizedSine = (sine + 1.0) / 2.0;
                    // Sine mapped to 0..1, then scaled to the range -60 to -10.
                    values[i] = (float) (normalizedSine * s.amplitude + s.offset);
                }

                context.rtaSource.spectrum.update(array, null);
            }

            // The simulator is resized when the strip count changes, so levels[i] exists for every
            // strip.
            if (context.strips.length != buffers.levels.length) {
                buffers.resize(context.strips.length);
            }

            // Starts at 1 because strip 0 is driven by its fader listener.
            for (int i = 1; i < context.strips.length; i++) {
                LevelSimulator.Level level = buffers.levels[i];
                Channel caches = context.strips[i];

                // Grouped parameters are skipped so generated values are not written into them.
                if (caches.mainLevel instanceof ParameterGroup) {
                    continue;
                }

                if (caches.mainLevel != null) caches.mainLevel.set(level.main);
                if (caches.mainLevelAlt != null) caches.mainLevelAlt.set(level.main);
                if (caches.sendLevel != null) caches.sendLevel.set(level.send);
                if (caches.sendLevelAlt != null) caches.sendLevelAlt.set(level.send);

                ParamControl pre = caches.getPreControl();
                if (pre != null) {
                    pre.linkedParameters.set(level.main);
                    pre.parameters.set(level.preGain);
                }

                ParamControl post = caches.getPostControl();
                if (post != null) {
                    post.linkedParameters.set(level.main);
                    post.parameters.set(level.postGain);
                }
            }

            // Runs after every strip is updated so the decoder sees one full set.
            owner.update();
        }
    }

    static final class WavePhase {
        int counter = 0;
        final float amplitude = 50f;
        final float offset = -60f;
    }
}
