package blob.param;

import blob.choice.ChoiceType;
import blob.convert.Converter;
import blob.convert.Converters;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;
import blob.source.ChoiceSource;
import blob.style.ColorValue;
import blob.validate.Validator;

import java.util.function.Supplier;

/**
 * Makes the value models of a console's parameters: each is bound to its address in the
 * controller's registry and starts out with the given value.
 */
public class ParamBuilder {
    public final HandlerRegistry registry;

    public ParamBuilder(HandlerRegistry registry) {
        this.registry = registry;
    }

    public <T> ParamFactory<T> bind(String address, T value) {
        return ParamFactory.create(registry, address, value, converter(value));
    }

    public <T> ParamFactory<T> bind(String address, T value, ColorValue scale) {
        return ParamFactory.create(registry, address, value, converter(value), () -> scale);
    }

    public <T> ParamFactory<T> createBinding(String address, T value) {
        return bind(address, value);
    }

    public <T> ParamFactory<T> createBinding(String address, T value, ChoiceType choices) {
        return bind(address, value, (ColorValue) choices);
    }

    /**
     * The scale is asked of the source only when it is first needed.
     */
    public <T> ParamFactory<T> bind(String address, T value, ChoiceSource source) {
        return ParamFactory.create(registry, address, value, converter(value), source::getConverter);
    }

    /**
     * Text typed for this value is checked with the given validators.
     */
    public <T> ParamFactory<T> bind(String address, T value, Validator... validators) {
        final Validator[] checks = validators.clone();
        return new ParamFactory<T>(registry, address, value, converter(value)) {
            @Override
            public Validator[] getChildren() {
                return checks;
            }
        };
    }

    public <T> ParamFactory<T> bind(String address, T value, Validator validator) {
        return bind(address, value, new Validator[] {validator});
    }

    /**
     * The value knows the node it belongs to.
     */
    public <T> ParamFactory<T> bind(String address, T value, Object context) {
        ParamFactory<T> model = ParamFactory.create(registry, address, value, converter(value));
        model.setContext(context);
        return model;
    }

    /**
     * A value on the given scale that starts at the scale's default.
     */
    public ParamFactory<Float> rangeParam(String address, ColorValue scale) {
        return bind(address, scale.denormalize(scale.getDefault()), scale);
    }

    /**
     * A value on the given scale that starts at the scale's default; the same as rangeParam.
     */
    public ParamFactory<Float> bindScaled(String address, ColorValue scale) {
        return rangeParam(address, scale);
    }

    /**
     * A name; typed text is checked with the given validators.
     */
    public ParamFactory<String> bindText(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    /**
     * A colour index, whose scale is asked of the supplier only when it is first needed.
     */
    public ParamFactory<Integer> bindColor(String address, int value, Supplier<? extends ColorValue> scale) {
        return ParamFactory.create(registry, address, value, converter(value), scale);
    }

    public ParamFactory<Float> createFloat(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Float> bindFloat(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Float> floatParam(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Boolean> createBoolean(String address, boolean value) {
        return bind(address, value);
    }

    /**
     * A value on the given scale; the same as {@link #createFloat(String, float, ColorValue)}.
     */
    public ParamFactory<Float> createValue(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    /**
     * The value of a rotary control; the same as {@link #createFloat(String, float, ColorValue)}.
     */
    public ParamFactory<Float> createRotary(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    /**
     * A switch; the same as {@link #createBoolean(String, boolean)}.
     */
    public ParamFactory<Boolean> createValue(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<Boolean> boolParam(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<Boolean> bindBoolean(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<Boolean> createSwitch(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<Boolean> bindSwitch(String address, boolean value) {
        return bind(address, value);
    }

    public ValueModel<Boolean> toggle(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<String> createString(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    public ParamFactory<String> createValue(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    public <T> ParamFactory<T> createValue(String address, T value, ChoiceSource source) {
        return bind(address, value, source);
    }

    public ParamFactory<String> bindString(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    public ParamFactory<String> stringParam(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    public ParamFactory<String> stringProperty(String address, String value, Validator... validators) {
        return bind(address, value, validators);
    }

    public ParamFactory<String> choiceParam(String address, String value) {
        return bind(address, value);
    }

    public ParamFactory<Integer> create(String address, int value) {
        return bind(address, value);
    }

    /**
     * A choice among the source's options; the same as {@link #bind(String, Object, ChoiceSource)}.
     */
    public ParamFactory<Integer> create(String address, int value, ChoiceSource source) {
        return bind(address, value, source);
    }

    /**
     * A value on the given scale; the same as {@link #createFloat(String, float, ColorValue)}.
     */
    public ParamFactory<Float> create(String address, float value, ColorValue scale) {
        return bind(address, value, scale);
    }

    /**
     * A switch; the same as {@link #createBoolean(String, boolean)}.
     */
    public ParamFactory<Boolean> create(String address, boolean value) {
        return bind(address, value);
    }

    public ParamFactory<Integer> intParam(String address, int value) {
        return bind(address, value);
    }

    public ParamFactory<Integer> intProperty(String address, int value) {
        return bind(address, value);
    }

    public ParamFactory<Integer> intParam(String address, int value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Integer> boundedIntParam(String address, int value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Integer> labeledIntProperty(String address, int value, ColorValue scale) {
        return bind(address, value, scale);
    }

    public ParamFactory<Integer> bindChoice(String address, int value, ColorValue scale) {
        return bind(address, value, scale);
    }

    /**
     * A choice among the options of a control that offers them, as a band's or a send's type
     * selector does; the same as {@link #create(String, int, ChoiceSource)}.
     */
    public ParamFactory<Integer> createChoice(String address, int value, blob.tree4.ControlBase control) {
        return create(address, value, (ChoiceSource) control);
    }

    /**
     * The scale is asked of the supplier only when it is first needed.
     */
    public ParamFactory<Integer> createChoice(String address, int value, Supplier<? extends ColorValue> scale) {
        return ParamFactory.create(registry, address, value, converter(value), scale);
    }

    /**
     * The converter through which a value takes what the console sends, by the type of its start
     * value (a switch from the number it is sent as, as the SD family's ValueWriter sends one);
     * any other value is kept as sent.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected <T> Converter<Object, T> converter(T value) {
        if (value instanceof Boolean) return (Converter) Converters.BOOLEAN;
        if (value instanceof Float) return (Converter) Converters.FLOAT;
        if (value instanceof Integer) return (Converter) Converters.INTEGER;
        if (value instanceof String) return (Converter) Converters.STRING;
        return null;
    }

    /**
     * Asks the model for its current value.
     */
    public static void register(ValueModel<?> model) {
        model.refresh();
    }
}
