package blob.values;

import blob.convert.Converter;
import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;

/**
 * A value whose scale is derived from a source, asked for only when it is first needed.
 */
public class DerivedValue<T> extends ParamFactory<T> {

    public DerivedValue(HandlerRegistry registry, String address, T value, Converter<Object, T> converter) {
        super(registry, address, value, converter);
    }
}
