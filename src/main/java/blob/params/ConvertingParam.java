package blob.params;

import blob.control.ControlFactory;
import blob.convert.Converter;
import blob.convert.FloatConverter;
import blob.handler2.HandlerRegistry;

/**
 * A float parameter that turns each received value into its own value through a converter that
 * subclasses may replace.
 */
public class ConvertingParam extends ControlFactory {
	protected Converter converter = new FloatConverter();

	public ConvertingParam(HandlerRegistry registry) {
		super(registry, null, Float.valueOf(0.0F));
	}

	@Override
	public void accept(Object input) {
		update(converter.convert(input), null);
	}
}
