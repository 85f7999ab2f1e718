package blob.values;

import blob.style.ColorValue;

/**
 * A scale with the steps of another scale whose positions are shown as labels of its own.
 */
public abstract class LabeledValue extends ColorValue {
    protected final ColorValue base;

    public LabeledValue(ColorValue base) {
        super(base.step);
        this.base = base;
    }

    @Override
    public abstract String format(float normalized);
}
