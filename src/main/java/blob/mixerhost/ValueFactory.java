package blob.mixerhost;

import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.validate.Validator;

/**
 * Makes the value models of a strip's parameters, each bound to its key in the registry.
 */
public class ValueFactory extends ParamBuilder {
    public ValueFactory(HandlerRegistry registry) {
        super(registry);
    }

    public <T> ValueModel<T> create(String key, T value) {
        return bind(key, value);
    }

    public <T> ValueModel<T> create(String key, T value, ColorValue type) {
        return bind(key, value, type);
    }

    public <T> ValueModel<T> create(String key, T value, ChoiceSource type) {
        return bind(key, value, type);
    }

    public <T> ValueModel<T> create(String key, T value, Validator... validators) {
        return bind(key, value, validators);
    }
}
