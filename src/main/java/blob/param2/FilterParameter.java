/*
 * Parameter factory that builds float bindings over itself with a log or linear format, and
 * reports the codec field as its value type, which stays null until assigned.
 */
package blob.param2;

import blob.binding.Binding;
import blob.codec.Codec;
import blob.common.LinearFormat;
import blob.common.LogFormat;
import blob.control.ControlFactory;
import blob.style.ColorValue;
import blob.format.FloatFormat;
import blob.model2.ValueModel;
import blob.handler2.HandlerRegistry;

public final class FilterParameter extends ControlFactory implements Binding<Object> {
	
	public Codec<?> codec;

	public FilterParameter(HandlerRegistry registry, String path, Object defValue) {
		super(registry, path, defValue);
	}

	@Override
	public final ValueModel<Integer> integerBinding(ColorValue format) {
		return super.integerBinding(format);
	}

	@Override
	public final ValueModel<Float> createFloat(String id, float min, float max,
			float defVal, boolean log, String unit, int flags, float maxVal,
			int displayHint) {
		FloatFormat format;
		// The flag only picks the format class; both get the same range, default, unit, flags, id
		// and upper value, and the display hint is set afterwards.
		if (log) {
			format = new LogFormat(min, max, defVal, unit, flags, id, maxVal);
		} else {
			format = new LinearFormat(min, max, defVal, unit, flags, id, maxVal);
		}
		format.displayHint = displayHint;
		return new FloatBinding(this, format);
	}
	
	@Override
	public final ValueModel<Float> floatBinding(ColorValue format) {
		return super.floatBinding(format);
	}

	@Override
	public final Codec<?> getValueType() {
		return codec;
	}

}
