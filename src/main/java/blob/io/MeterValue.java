package blob.io;

import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * A meter level at a console address; the console sends it as a number.
 */
public final class MeterValue extends ParamFactory<Float> {
	public MeterValue(HandlerRegistry registry, String address, float initial) {
		super(registry, address, initial, MeterValue::toFloat);
	}

	private static Float toFloat(Object value) {
		return ((Number) value).floatValue();
	}
}
