package blob.params;

import blob.convert.Converter;

/**
 * Makes the converter between a parameter's stored value and the value its control shows.
 */
public interface ParamBuilder {
	Converter<?, ?> build();
}
