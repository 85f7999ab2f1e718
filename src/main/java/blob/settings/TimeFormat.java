package blob.settings;

import blob.style.ColorValue;

/**
 * A scale without steps for a time, shown in milliseconds.
 */
public class TimeFormat extends ColorValue {

    public TimeFormat() {
        super(0.0f);
    }

    @Override
    public String getUnit() {
        return "ms";
    }
}
