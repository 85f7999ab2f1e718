/*
 * Builds float controls for a numeric id and remembers which kind of binding was requested last.
 * Each binding method sets intMode before delegating to the superclass. accept then uses that
 * flag: after an integer or equality binding, values go through update with a null second
 * argument; after a float or range binding, they go through the superclass accept. newScaledOption
 * wraps a ScaledRangeOption whose normalized scale starts at an offset. bindRange wraps either a
 * logarithmic FrequencyParam or a linear ParamRange.
 */
package blob.floatparams2;

import blob.control.ControlFactory;
import blob.model2.ValueModel;
import blob.params.ParamBuilder;
import blob.ef.FrequencyParam;
import blob.range.ParamRange;
import blob.handler2.HandlerRegistry;
import blob.style.ColorValue;

public final class ScaledFloatOption extends ControlFactory {

	/**
	 * Set to true by equalityBinding and integerBinding and to false by every float or range
	 * binding. The last call therefore decides how accept routes values.
	 */
	private boolean intMode;

	public ScaledFloatOption(final HandlerRegistry r, final int id, final ParamBuilder builder) {
		// The numeric id becomes the control's string key, and the initial value is float zero.
		super(r, String.valueOf(id), Float.valueOf(0.0F), builder.build());
	}

	@Override
	public final void accept(final Object value) {
		if (this.intMode) {
			this.update(value, (Object)null);
		} else {
			super.accept(value);
		}
	}

	@Override
	public final ValueModel<Boolean> equalityBinding(final ColorValue color, final int first, final int second) {
		// The flag must be set before delegating, so that any value accepted while the superclass
		// builds the binding already takes the integer path.
		this.intMode = true;
		return super.equalityBinding(color, first, second);
	}

	@Override
	public final ValueModel<Integer> integerBinding(final ColorValue color) {
		this.intMode = true;
		return super.integerBinding(color);
	}

	@Override
	public final ValueModel<Float> floatBinding(final ColorValue color) {
		this.intMode = false;
		return super.floatBinding(color);
	}

	public final FloatBinding newScaledOption(final String name, final float val, final float min, final float max, final String label, final int decimals, final float step, final float range) {
		this.intMode = false;
		// The last argument becomes the scale offset of the range, not its width.
		final ScaledRangeOption option = new ScaledRangeOption(val, min, max, name, decimals, label, step, range);
		return new FloatBinding(this, option);
	}

	@Override
	public final ValueModel<Float> bindRange(final String name, final float val, final float min, final float max, final boolean logarithmic, final String label, final int decimals, final float step, final int displayType) {
		this.intMode = false;
		final blob.style.ColorValueBase range;
		if (logarithmic) {
			range = new FrequencyParam(val, min, max, label, decimals, name, step);
		} else {
			range = new ParamRange(val, min, max, label, decimals, name, step);
		}

		// displayType is set on the chosen range before it is wrapped, so the binding sees the
		// final display type.
		range.displayType = displayType;
		return new FloatBinding(this, range);
	}

	/** A range whose normalized values start at the given offset instead of zero. */
	static final class ScaledRangeOption extends ParamRange {

		private final float min;
		private final float range;

		/**
		 * min and max go to the superclass unchanged, while normalization uses only scale. For
		 * example, scale 0.25 gives an offset of 0.25 and a width of 0.75, so normalize(0.625) is
		 * (0.625 - 0.25) / 0.75 = 0.5.
		 */
		public ScaledRangeOption(final float val, final float min, final float max, final String name, final int decimals, final String label, final float step, final float scale) {
			super(val, min, max, label, decimals, name, step);
			this.min = scale;
			this.range = 1.0F - scale;
		}

		@Override
		public final float normalize(final float value) {
			return (value - this.min) / this.range;
		}

		@Override
		public final float denormalize(final float value) {
			// Inverse of normalize: with scale 0.25, 0.5 maps back to 0.625.
			return value * this.range + this.min;
		}
	}
}
