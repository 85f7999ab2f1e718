package blob.common;

import blob.format.FloatFormat;

/**
 * A float scale whose position moves by equal ratios from the minimum to the maximum, as a
 * frequency does; both ends must be above zero.
 */
public class LogFormat extends FloatFormat {

	public LogFormat(float min, float max, float defaultValue, String unit, int flags, String id, float maxValue) {
		super(min, max, defaultValue, unit, flags, id, maxValue);
	}

	@Override
	public float normalize(float value) {
		return (float) (Math.log(value / min) / Math.log(max / min));
	}

	@Override
	public float denormalize(float normalized) {
		return (float) (min * Math.pow(max / min, normalized));
	}
}
