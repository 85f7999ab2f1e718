package blob.params;

import blob.style.ColorValue;
import blob.util.ValueFormat;

/**
 * Scale of a numeric parameter that a subclass maps between slider positions (0..1) and values;
 * values are rounded to the resolution before they are shown.
 */
public abstract class NumericParam extends ColorValue {
	protected final float resolution;
	protected float defaultPosition;
	protected String name = "";

	public NumericParam(float resolution) {
		super(resolution);
		this.resolution = resolution;
	}

	/**
	 * The slider position of a value.
	 */
	public abstract float positionOf(float value);

	/**
	 * The value at a slider position.
	 */
	public abstract float valueAt(float position);

	/**
	 * The value at a position with its unit.
	 */
	public String formatWithUnit(float position) {
		return formatValue(position) + getUnit();
	}

	public String formatValue(float position) {
		return ValueFormat.formatFixed(roundTo(valueAt(position), resolution), 1, false);
	}

	/**
	 * The value rounded to the nearest multiple of the resolution.
	 */
	protected final float roundTo(float value, float resolution) {
		if (resolution <= 0.0f) {
			return value;
		}
		return Math.round(value / resolution) * resolution;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public float getDefault() {
		return defaultPosition;
	}

	@Override
	public float normalize(float value) {
		return positionOf(value);
	}

	@Override
	public float denormalize(float normalized) {
		return valueAt(normalized);
	}

	@Override
	public String format(float normalized) {
		return formatWithUnit(normalized);
	}

	@Override
	public String formatShort(float normalized) {
		return formatValue(normalized);
	}
}
