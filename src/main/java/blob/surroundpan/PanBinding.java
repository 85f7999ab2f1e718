/*
 * Couples a pair of X/Y pan value models to four faders of one strip, so that moving either side
 * moves the other. StereoPanner turns the fader values into an X position (the normalized first
 * level) and a Y position (an angle taken from a pan gain), and turns X/Y back into fader values
 * with a cos/sin law. PanBinding listens both ways: X/Y changes with a non-null source call
 * applyPan, and fader changes from any source other than the panner call updateValues, which
 * recomputes both positions. Writes made by the panner name the panner as source, which is how its
 * own echoes are told apart, and guard.shouldSkip is consulted on every callback.
 */
package blob.surroundpan;

import blob.util.MenuHost;
import blob.util.Pair;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.callback.Debouncer;
import blob.param.ParamFactory;
import blob.channel.Channel;
import blob.level.LevelDetector;

/**
 * A two-way binding between the level and pan faders of two sends and an X/Y surround pan.
 * Either side may be updated and the other follows.
 */
public final class PanBinding {
    public final ValueModel<Float> xPan = ParamFactory.create(0f, new LevelDetector());
    public final ValueModel<Float> yPan = ParamFactory.create(0f, new LevelDetector());
    final PannerBase panner;
    // skips echoed updates
    final Debouncer guard = new Debouncer(1);

    public abstract static class PannerBase implements ChangeListener {
        final Channel send;
        MenuHost.MenuOwner<Object> listener;

        protected PannerBase(Channel send) {
            this.send = send;
        }

        public void setListener(MenuHost.MenuOwner<Object> uiListener) {
            listener = uiListener;
        }

        public abstract void unbind();

        public abstract Pair<Float, Float> computeGains();

        public abstract void applyPan(float xPan, float yPan);

        /**
         * Converts a linear gain to dB (20·log10) and writes it through the model's style: display
         * dB, then normalized, then raw value. A gain of 0 gives −∞ dB; that, NaN or anything
         * below −120 dB falls back to the display value of normalized 0. The update names this
         * panner as source, so the binding ignores it.
         */
        final void setLevelFromGain(ValueModel<Float> levelProperty, double
                right) {
            var from = levelProperty.getStyle();
            var db = 20 * Math.log10(right);
            if (Double.isInfinite(db)
                    || Double.isNaN(db)
                    || db < -120) {
                db = from.toDisplay(0f);
            }
            var normalized = from.fromDisplay((float) db);
            var other = from.denormalize(normalized);
            levelProperty.update(other, this);
        }

        /**
         * Forwards every change on a watched fader, with its source, to the callback stored by
         * setListener.
         */
        @Override
        public void dataChanged(Object value, Object eventSource) {
            listener.exec(eventSource);
        }

    }

    public static final class StereoPanner extends PannerBase {
        private final ValueModel<Float> levelProperty;
        private final ValueModel<Float> panProperty;

        private final ValueModel<Float> leftLevel;
        private final ValueModel<Float> rightLevel;

        public StereoPanner(Channel send, ValueModel<Float> levelProperty, ValueModel<Float> panProperty, ValueModel<Float> left, ValueModel<Float> right) {
            super(send);
            this.levelProperty = levelProperty;
            this.panProperty = panProperty;
            this.leftLevel = left;
            this.rightLevel = right;
        }

        /**
         * Stores the callback before registering on all four faders, since dataChanged calls it.
         */
        @Override
        public final void setListener(MenuHost.MenuOwner<Object> uiListener) {
            super.setListener(uiListener);
            this.levelProperty.addListener(this);
            this.panProperty.addListener(this);
            this.leftLevel.addListener(this);
            this.rightLevel.addListener(this);
        }

        @Override
        public final void unbind() {
            this.levelProperty.removeListener(this);
            this.panProperty.removeListener(this);
            this.leftLevel.removeListener(this);
            this.rightLevel.removeListener(this);
        }

        /**
         * X is the first level, normalized. Y comes from the pan fader: its display value is read
         * as dB and turned into a gain f, capped at 1, or set to 0 when within 1 dB of the bottom;
         * acos(f) scaled to 0..1 gives Y. Example: −6.02 dB gives f≈0.5, acos=π/3, Y≈0.667; 0 dB
         * gives Y=0.
         */
        @Override
        public final Pair<Float, Float> computeGains() {

            var levelFloat = levelProperty.getValue();
            var wet = levelProperty.getStyle().normalize(levelFloat);
            var p = panProperty;

            var from = p.getStyle();
            var panDb = (double) from.toDisplay(from.normalize(p.getValue()));
            var f = panDb <= from.toDisplay(0) + 1
                    ? 0.0
                    : Math.min(1, Math.pow(10, (panDb) / 20.0));

            // now determine angle in radians from the gain
            var radians = Math.acos(f);
            // return % -> 0-90 deg
            var percent = radians / (Math.PI / 2);

            return new Pair<>(wet, (float) (percent));
        }

        @Override
        public final void applyPan(float x1, float radians) {
            // While the strip is muted the levels are left alone; the two pan gains are still
            // written.
            var mute = send.state != null && send.state.mute.getValue();
            if (!mute) {
                var wet = levelProperty.getStyle().denormalize(x1);
                levelProperty.update(wet, this);

                leftLevel.update(wet, this);
            }

            // Y of 0..1 maps to 0..90°, split as cos and sin; Y=0.5 gives 0.707 each, about −3 dB,
            // and Y=0 gives 1 and 0, the latter falling back to the bottom value.
            var pan = new Pair<>(Math.cos(radians * (Math.PI / 2)), Math.sin(radians * (Math.PI / 2)));

            var left = pan.first;
            setLevelFromGain(panProperty, left);

            var right = pan.second;
            setLevelFromGain(rightLevel, right);
        }
    }

    PanBinding(StereoPanner panner) {
        this.panner = panner;

        xPan.addListener((value, source) -> {
            if (guard.shouldSkip(source)) return;
            // ignore initial values
            if (source != null) {
                panner.applyPan(xPan.getValue(), yPan.getValue());
            }
        });
        yPan.addListener((value, source) -> {
            if (guard.shouldSkip(source)) return;
            // ignore initial values
            if (source != null) {
                panner.applyPan(xPan.getValue(), yPan.getValue());
            }
        });

        // reflect fader changes made by anyone but the panner itself
        panner.setListener(blob -> {
            if (!guard.shouldSkip(blob) && blob != panner) {
                updateValues(blob);
            }
        });

        // Fills X/Y from the faders with a null source, which the X/Y listeners ignore, so nothing
        // is written back.
        updateValues(null);
        // clear initial
        guard.lastChangeNanos = 0;
    }

    /**
     * Passes the fader change's source on to both X/Y updates, so their listeners see a non-null
     * source except during construction.
     */
    private void updateValues(Object blob) {
        var values = panner.computeGains();

        xPan.update(values.first, blob);
        yPan.update(values.second, blob);
    }
}
