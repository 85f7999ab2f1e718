package blob.convert;

import blob.style.ColorValue;

/**
 * Shows a delay as its own scale does; the distance converters are built on it.
 */
public class DelayConverter extends ColorValue {
    protected final ColorValue delay;

    public DelayConverter(ColorValue delay) {
        super(delay.step);
        this.delay = delay;
    }

    @Override
    public String getUnit() {
        return delay.getUnit();
    }

    @Override
    public float getDefault() {
        return delay.getDefault();
    }

    @Override
    public float normalize(float value) {
        return delay.normalize(value);
    }

    @Override
    public float denormalize(float normalized) {
        return delay.denormalize(normalized);
    }

    /**
     * The delay in milliseconds.
     */
    @Override
    public float toDisplay(float normalized) {
        return delay.toDisplay(normalized);
    }

    @Override
    public float fromDisplay(float display) {
        return delay.fromDisplay(display);
    }
}
