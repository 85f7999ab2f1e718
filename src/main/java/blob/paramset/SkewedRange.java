package blob.paramset;

import blob.ef.FrequencyParam;

/**
 * Scale from min to max whose steps grow with the value, as times and frequencies need; its text
 * comes from formatWithUnit.
 */
public class SkewedRange extends FrequencyParam {

	public SkewedRange(float min, float max, float steps, String unit, int precision, String label, float defaultPosition) {
		super(min, max, steps, unit, precision, label, defaultPosition);
	}

	public SkewedRange(float min, float max, float steps, String label) {
		super(min, max, steps, "", 0, label);
	}

	/**
	 * The value at a position.
	 */
	public float valueAt(float position) {
		return denormalize(position);
	}

	/**
	 * The text of the value at a position, with the unit.
	 */
	public String formatWithUnit(float position) {
		return super.format(position);
	}

	@Override
	public String format(float normalized) {
		return formatWithUnit(normalized);
	}
}
