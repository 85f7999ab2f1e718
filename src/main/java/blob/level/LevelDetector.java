package blob.level;

import blob.style.ColorValue;

/**
 * Scale of a position between two sides (0 to 1, centred at 0.5), shown in percent.
 */
public class LevelDetector extends ColorValue {

    public LevelDetector() {
        super(0.0f);
    }

    @Override
    public String getUnit() {
        return " %";
    }

    @Override
    public float getDefault() {
        return 0.5f;
    }

    @Override
    public float toDisplay(float normalized) {
        return normalized * 100.0f;
    }

    @Override
    public float fromDisplay(float display) {
        return display / 100.0f;
    }
}
