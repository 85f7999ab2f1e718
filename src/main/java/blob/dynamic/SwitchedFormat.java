package blob.dynamic;

import blob.choice.ChoiceOption;
import blob.style.ColorValue;

/**
 * A scale that passes every call to one of two scales, the primary or the secondary, whichever is
 * active; the primary is active at first.
 */
public class SwitchedFormat extends ColorValue {
    public final ColorValue primary;
    public final ColorValue secondary;
    public ColorValue active;

    public SwitchedFormat(ColorValue primary, ColorValue secondary) {
        super(primary.step);
        this.primary = primary;
        this.secondary = secondary;
        this.active = primary;
    }

    @Override
    public String getName() {
        return active.getName();
    }

    @Override
    public String getUnit() {
        return active.getUnit();
    }

    @Override
    public float getDefault() {
        return active.getDefault();
    }

    @Override
    public float normalize(float value) {
        return active.normalize(value);
    }

    @Override
    public float denormalize(float normalized) {
        return active.denormalize(normalized);
    }

    @Override
    public float toDisplay(float normalized) {
        return active.toDisplay(normalized);
    }

    @Override
    public float fromDisplay(float display) {
        return active.fromDisplay(display);
    }

    @Override
    public ChoiceOption[] getOptions() {
        return active.getOptions();
    }

    @Override
    public String format(float normalized) {
        return active.format(normalized);
    }

    @Override
    public String formatShort(float normalized) {
        return active.formatShort(normalized);
    }
}
