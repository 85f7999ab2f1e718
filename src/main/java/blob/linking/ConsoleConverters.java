package blob.linking;

import blob.convert.Converter;
import blob.handler2.HandlerRegistry;
import blob.param.ParamBuilder;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

/**
 * Makes the value models of a rack console's parameters, bound to the addresses of its registry;
 * each takes the {@link ConsoleValue} the console sends in the type it starts with (a switch from
 * the number it is sent as).
 */
public class ConsoleConverters extends ParamBuilder {

    public ConsoleConverters(HandlerRegistry registry) {
        super(registry);
    }

    /**
     * Takes a console value in the type of the start value; anything else passes unchanged.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected <T> Converter<Object, T> converter(T start) {
        return input -> {
            if (!(input instanceof ConsoleValue)) {
                return (T) input;
            }
            ConsoleValue value = (ConsoleValue) input;
            Object result;
            if (value.hasFloat()) {
                result = value.getFloat();
            } else if (value.hasInt32()) {
                result = value.getInt32();
            } else if (value.hasBool()) {
                result = value.getBool();
            } else if (value.hasKeyValue()) {
                result = value.getKeyValue();
            } else if (value.hasStringValue()) {
                result = value.getStringValue();
            } else {
                return (T) input;
            }
            if (result instanceof Number) {
                Number number = (Number) result;
                if (start instanceof Boolean) {
                    result = number.intValue() != 0;
                } else if (start instanceof Float) {
                    result = number.floatValue();
                } else if (start instanceof Integer) {
                    result = number.intValue();
                }
            }
            return (T) result;
        };
    }
}
