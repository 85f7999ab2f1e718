package blob.io;

import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * A whole-number parameter at a console address that runs from min to max; it starts at min.
 */
public final class ControlValue extends ParamFactory<Integer> {
	public final int min;
	public final int max;

	public ControlValue(HandlerRegistry registry, String address, int min, int max) {
		super(registry, address, min, ControlValue::toInteger);
		this.min = min;
		this.max = max;
	}

	private static Integer toInteger(Object value) {
		return ((Number) value).intValue();
	}
}
