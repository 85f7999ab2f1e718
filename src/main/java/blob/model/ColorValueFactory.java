package blob.model;

import blob.choice.ChoiceOption;
import blob.style.ColorValue;

/**
 * Builds scales that cover a part of another scale.
 */
public final class ColorValueFactory {
    private ColorValueFactory() {
    }

    /**
     * A scale whose positions 0..1 span the base scale's positions from start to end; the full
     * range 0..1 gives the base scale itself.
     */
    public static ColorValue derive(final ColorValue base, final float start, final float end) {
        if (start == 0.0f && end == 1.0f) {
            return base;
        }
        return new RangeValue(base, start, end);
    }

    static final class RangeValue extends ColorValue {
        private final ColorValue base;
        private final float start;
        private final float end;

        RangeValue(final ColorValue base, final float start, final float end) {
            super(end == start ? base.step : base.step / Math.abs(end - start));
            this.base = base;
            this.start = start;
            this.end = end;
        }

        private float toBase(final float normalized) {
            return start + normalized * (end - start);
        }

        private float fromBase(final float position) {
            return end == start ? 0.0f : (position - start) / (end - start);
        }

        @Override
        public String getName() {
            return base.getName();
        }

        @Override
        public String getUnit() {
            return base.getUnit();
        }

        @Override
        public float getDefault() {
            return clamp(fromBase(base.getDefault()));
        }

        @Override
        public float normalize(final float value) {
            return fromBase(base.normalize(value));
        }

        @Override
        public float denormalize(final float normalized) {
            return base.denormalize(toBase(normalized));
        }

        @Override
        public float toDisplay(final float normalized) {
            return base.toDisplay(toBase(normalized));
        }

        @Override
        public float fromDisplay(final float display) {
            return fromBase(base.fromDisplay(display));
        }

        @Override
        public ChoiceOption[] getOptions() {
            return base.getOptions();
        }
    }
}
