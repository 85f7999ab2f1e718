package blob.io;

import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * An on/off parameter at a console address; the console sends it as a number, where any value but 0
 * means on.
 */
public final class ToggleControl extends ParamFactory<Boolean> {
	public ToggleControl(HandlerRegistry registry, String address, int initial) {
		super(registry, address, initial != 0, ToggleControl::toBoolean);
	}

	private static Boolean toBoolean(Object value) {
		if (value instanceof Boolean) return (Boolean) value;
		return ((Number) value).intValue() != 0;
	}
}
