package blob.common;

import blob.format.FloatFormat;

/**
 * A float scale whose position moves evenly from the minimum to the maximum.
 */
public class LinearFormat extends FloatFormat {

	public LinearFormat(float min, float max, float defaultValue, String unit, int flags, String id, float maxValue) {
		super(min, max, defaultValue, unit, flags, id, maxValue);
	}

	@Override
	public float normalize(float value) {
		return (value - min) / (max - min);
	}

	@Override
	public float denormalize(float normalized) {
		return min + normalized * (max - min);
	}
}
