package blob.io;

import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;
import blob.style.ColorValue;

/**
 * A continuous parameter at a console address, drawn and labelled with its scale; the console
 * sends it as a number in the given value format.
 */
public final class SliderControl extends ParamFactory<Float> {
	public final ColorValue scale;
	public final int format;

	public SliderControl(HandlerRegistry registry, String address, float initial, ColorValue scale, int format) {
		super(registry, address, initial, SliderControl::toFloat);
		this.scale = scale;
		this.format = format;
	}

	private static Float toFloat(Object value) {
		return ((Number) value).floatValue();
	}

	@Override
	public ColorValue getStyle() {
		return scale;
	}
}
