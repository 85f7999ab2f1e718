package blob.spec;

import blob.ef.FloatParam;

/**
 * Level from min to max in decibels, with its name, step and decimals.
 */
public class LevelSpec extends FloatParam {
    public LevelSpec(String label, float min, float max, float step, int precision) {
        super(min, max, step, " dB", precision, label);
    }
}
