package blob.linking;

import blob.convert.Converter;
import blob.handler2.HandlerRegistry;
import blob.param.ParamBuilder;
import blob.param.ParamFactory;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.validate.Validator;
import serialisation.ConsoleValueOuterClass.ConsoleValue;

import java.util.function.Supplier;

/**
 * Makes the value models of a rack console's parameters, bound to the addresses of its registry;
 * each takes the {@link ConsoleValue} the console sends in the type it starts with (a switch from
 * the number it is sent as).
 */
public class ConsoleConverters extends ParamBuilder {

    public ConsoleConverters(HandlerRegistry registry) {
        super(registry);
    }

    @Override
    public <T> ParamFactory<T> bind(String address, T value) {
        return ParamFactory.create(registry, address, value, converter(value));
    }

    @Override
    public <T> ParamFactory<T> bind(String address, T value, ColorValue scale) {
        return ParamFactory.create(registry, address, value, converter(value), () -> scale);
    }

    @Override
    public <T> ParamFactory<T> bind(String address, T value, ChoiceSource source) {
        return ParamFactory.create(registry, address, value, converter(value), source::getConverter);
    }

    @Override
    public <T> ParamFactory<T> bind(String address, T value, Object context) {
        ParamFactory<T> model = bind(address, value);
        model.setContext(context);
        return model;
    }

    @Override
    public <T> ParamFactory<T> bind(String address, T value, Validator... validators) {
        final Validator[] checks = validators.clone();
        return new ParamFactory<T>(registry, address, value, converter(value)) {
            @Override
            public Validator[] getChildren() {
                return checks;
            }
        };
    }

    @Override
    public ParamFactory<Integer> createChoice(String address, int value, Supplier<? extends ColorValue> scale) {
        return ParamFactory.create(registry, address, value, converter(value), scale);
    }

    /**
     * Takes a console value in the type of the start value; anything else passes unchanged.
     */
    @SuppressWarnings("unchecked")
    static <T> Converter<Object, T> converter(T start) {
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
