package blob.me;

/**
 * One parameter of an effect in a knob slot of the effect engine: a ranged knob or a choice of
 * labelled values, with its current value.
 */
public final class Control {
    public final int slot;
    public final String name;
    public final float min;
    public final float max;
    public final float step;
    public final boolean logarithmic;
    public final String unit;
    public final int decimals;
    public final String[] choices;
    private float value;

    Control(int slot, String name, float min, float max, float step, boolean logarithmic, String unit, int decimals,
            float value, String[] choices) {
        this.slot = slot;
        this.name = name;
        this.min = min;
        this.max = max;
        this.step = step;
        this.logarithmic = logarithmic;
        this.unit = unit;
        this.decimals = decimals;
        this.choices = choices;
        setValue(value);
    }

    public float getValue() {
        return value;
    }

    /**
     * Sets the value, kept within the range and on its steps.
     */
    public void setValue(float value) {
        float clamped = Math.max(min, Math.min(max, value));
        if (step > 0f) {
            clamped = min + Math.round((clamped - min) / step) * step;
        }
        this.value = Math.min(max, clamped);
    }

    /**
     * The value as shown: the label of a choice, else the number with its decimals and unit.
     */
    public String format() {
        if (choices != null) {
            int index = Math.round(value);
            return index >= 0 && index < choices.length ? choices[index] : "";
        }
        return String.format("%." + decimals + "f", value) + unit;
    }
}
