package blob.style;

import blob.choice.ChoiceOption;
import blob.color.ColorState;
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
     * The scale's flags; bit 32 marks a scale whose direction is reversed. The plain scale has
     * none.
     */
    public int getFlags() {
        return 0;
    }

    /**
     * The normalized default position.
     */
    public float getDefault() {
        return 0.0f;
    }

    /**
     * The normalized position the scale rests at, its default.
     */
    public float base() {
        return getDefault();
    }

    /**
     * Normalized position to stored value, the same as denormalize.
     */
    public float convert(float normalized) {
        return denormalize(normalized);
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
     * Normalized position to the linear gain of the decibels shown there.
     */
    public float toGain(float normalized) {
        return (float) Math.pow(10.0, toDisplay(normalized) / 20.0);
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

    /**
     * Moves a normalized position onto the scale's steps, as the console would store it.
     */
    public float warp(float normalized) {
        return snap(normalized);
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
     * Normalized position to the stored value, snapped to the scale's steps.
     */
    public float toRaw(float normalized) {
        return denormalize(snap(normalized));
    }

    /**
     * Number the console stores to the value; the same number unless a scale stores it otherwise.
     */
    public float fromRaw(float raw) {
        return raw;
    }

    /**
     * Stored value to the index of its step.
     */
    public float indexOf(float value) {
        return toIndex(normalize(value));
    }

    /**
     * Stored value to its normalized position, rounded to the nearest step.
     */
    public float slotOf(float value) {
        return snap(normalize(value));
    }

    /**
     * Normalized position to the stored value at it.
     */
    public float indexAt(float normalized) {
        return denormalize(normalized);
    }

    /**
     * The colours the steps of the scale stand for, or null where the scale is not one of
     * colours.
     */
    public ColorState[] getColor() {
        Object[] items = getItems();
        if (items == null || items.length == 0) return null;
        ColorState[] colors = new ColorState[items.length];
        for (int i = 0; i < items.length; i++) {
            if (!(items[i] instanceof ColorState)) return null;
            colors[i] = (ColorState) items[i];
        }
        return colors;
    }

    /**
     * The choices of the scale, or null where it has none.
     */
    public ChoiceOption[] getOptions() {
        return null;
    }

    /**
     * The choice at a step index, or null where the scale has none there.
     */
    public ChoiceOption getOption(int index) {
        ChoiceOption[] options = getOptions();
        return options == null || index < 0 || index >= options.length ? null : options[index];
    }

    /**
     * The items the steps of the scale stand for, or null where it has none.
     */
    public Object[] getItems() {
        return getOptions();
    }

    /**
     * The items of the steps; the same as {@link #getItems()}.
     */
    public Object[] getValues() {
        return getItems();
    }

    /**
     * The item a stored value stands for, or null where the scale has none for it.
     */
    public Object findState(Object value) {
        Object[] items = getValues();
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

    /**
     * The name of the scale; the same as {@link #getName()}.
     */
    public String label() {
        return getName();
    }

    /**
     * Stored value to position; the same as {@link #normalize(float)}.
     */
    public float toPosition(float value) {
        return normalize(value);
    }

    /**
     * Position to stored value; the same as {@link #denormalize(float)}.
     */
    public float toValue(float position) {
        return denormalize(position);
    }

    /**
     * A linear slider position (0..1) to the position on the scale; the same position here.
     */
    public float linearToPosition(float linear) {
        return linear;
    }

    /**
     * A linear slider position (0..1) to the stored value.
     */
    public float linearToValue(float linear) {
        return toValue(linear);
    }

    /**
     * A position held to the range 0..1.
     */
    public float toNormalized(float position) {
        return clamp(position);
    }

    /**
     * Text of a position, with the unit; the same as {@link #format(float)}.
     */
    public String displayText(float position) {
        return format(position);
    }

    /**
     * Text of a position, without the unit; the same as {@link #formatShort(float)}.
     */
    public String valueText(float position) {
        return formatShort(position);
    }

    /**
     * A raw number of the console to the stored value it stands for, on the scale's steps.
     */
    public float quantize(float raw) {
        return denormalize(snap(normalize(fromRaw(raw))));
    }

    /**
     * A stored value to its level on the scale, held to 0..1.
     */
    public float toLevel(float value) {
        return clamp(normalize(value));
    }
}
