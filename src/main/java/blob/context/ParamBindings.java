package blob.context;

import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.param.ParamBuilder;
import blob.style.ColorValue;
import blob.validate.Validator;

/**
 * Makes the number, toggle and text models of a console's parameters, each bound to its key.
 */
public class ParamBindings extends ParamBuilder {
    public ParamBindings(HandlerRegistry registry) {
        super(registry);
    }

    public ValueModel<Float> number(String key, float value, ColorValue type) {
        return bind(key, value, type);
    }

    public ValueModel<Boolean> toggle(String key, boolean value) {
        return bind(key, value);
    }

    public ValueModel<String> text(String key, String value, Validator[] validators) {
        return bind(key, value, validators);
    }
}
