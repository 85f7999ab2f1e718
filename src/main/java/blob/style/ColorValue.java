package blob.style;

import blob.choice.ChoiceOption;
import blob.util.ValueFormat;

/**
 * Scale of a parameter: maps the stored value to a normalized position (0..1), the position to the
 * value shown to the user, and formats it. The plain scale stores positions as they are.
 */
public class ColorValue {
    public final float step;

    public ColorValue(float step) {
        this.step = step;
    }

    public String getName() {
        return "";
    }

    public String getUnit() {
        return "";
    }

    /**
     * The normalized default position.
     */
    public float getDefault() {
        return 0.0f;
    }

    /**
     * Stored value to normalized position.
     */
    public float normalize(float value) {
        return value;
    }

    /**
     * Normalized position to stored value.
     */
    public float denormalize(float normalized) {
        return normalized;
    }

    /**
     * Normalized position to the value shown.
     */
    public float toDisplay(float normalized) {
        return denormalize(normalized);
    }

    /**
     * Shown value to normalized position.
     */
    public float fromDisplay(float display) {
        return normalize(display);
    }

    /**
     * Rounds a normalized position to the nearest step.
     */
    public float snap(float normalized) {
        if (step <= 0.0f) {
            return normalized;
        }
        return Math.round(normalized / step) * step;
    }

    public float clamp(float normalized) {
        return Math.max(0.0f, Math.min(1.0f, normalized));
    }

    /**
     * Normalized position to the index of its step.
     */
    public float toIndex(float normalized) {
        if (step <= 0.0f) {
            return normalized;
        }
        return Math.round(normalized / step);
    }

    /**
     * Step index to normalized position.
     */
    public float fromIndex(float index) {
        if (step <= 0.0f) {
            return index;
        }
        return index * step;
    }

    /**
     * Stored value to the index of its step.
     */
    public float indexOf(float value) {
        return toIndex(normalize(value));
    }

    /**
     * The choices of the scale, or null where it has none.
     */
    public ChoiceOption[] getOptions() {
        return null;
    }

    /**
     * The choice at a step index.
     */
    public ChoiceOption getOption(int index) {
        return getOptions()[index];
    }

    /**
     * The items the steps of the scale stand for, or null where it has none.
     */
    public Object[] getItems() {
        return getOptions();
    }

    /**
     * The item a stored value stands for, or null where the scale has none for it.
     */
    public Object findState(Object value) {
        Object[] items = getItems();
        if (items == null || !(value instanceof Number)) {
            return null;
        }
        int index = (int) indexOf(((Number) value).floatValue());
        return index >= 0 && index < items.length ? items[index] : null;
    }

    /**
     * Text of the step at an index, without the unit.
     */
    public String getText(float index) {
        return formatShort(fromIndex(index));
    }

    /**
     * Text of a normalized position, with the unit.
     */
    public String format(float normalized) {
        return formatShort(normalized) + getUnit();
    }

    /**
     * Text of a normalized position, without the unit.
     */
    public String formatShort(float normalized) {
        return ValueFormat.formatFixed(toDisplay(normalized), 1, false);
    }
}
