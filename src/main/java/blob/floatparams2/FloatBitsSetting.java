/*
 * Supplies a converting parameter whose converter reads a stored Integer's 32 bits as a float's
 * raw bit pattern instead of converting its numeric value.
 */
package blob.floatparams2;

import blob.convert.Converter;
import blob.params.ConvertingParam;
import blob.handler2.HandlerRegistry;

public final class FloatBitsSetting extends ConvertingParam {

	public FloatBitsSetting(final HandlerRegistry registry) {
		super(registry);
		this.converter = new IntBitsToFloatConverter();
	}

	/** Reads a stored int as the raw bits of a float. */
	static final class IntBitsToFloatConverter implements Converter {

		private IntBitsToFloatConverter() {
		}

		@Override
		public final Object convert(final Object value) {
			// A null value or one that is not an Integer fails here with an exception from the
			// cast or unboxing.
			return Float.intBitsToFloat(((Integer)value).intValue());
		}
	}
}
