package blob.io;

import blob.choice.ChoiceType;
import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;
import blob.style.ColorValue;

/**
 * A whole-number parameter at a console address, such as a mode or a packed set of flags; the
 * console sends it as a number in the given value format. Its choice type, where it has one, names
 * the values.
 */
public final class ChoiceControl extends ParamFactory<Integer> {
	public final ChoiceType choices;
	public final int format;

	public ChoiceControl(HandlerRegistry registry, String address, int initial, int format) {
		this(registry, address, initial, format, null);
	}

	public ChoiceControl(HandlerRegistry registry, String address, int initial, int format, ChoiceType choices) {
		super(registry, address, initial, ChoiceControl::toInteger);
		this.choices = choices;
		this.format = format;
	}

	private static Integer toInteger(Object value) {
		return ((Number) value).intValue();
	}

	@Override
	public ColorValue getStyle() {
		return choices != null ? choices : super.getStyle();
	}
}
