/*
 * Builds typed views over the one value this factory holds as a ParamFactory. Each nested binding
 * is a DerivedBinding with this factory as its source. Each carries a ColorValue style for display
 * and scaling, and converts between the stored object and a Float, Integer or Boolean view through
 * toView and toModel.
 */
package blob.control;

import blob.binding.DerivedBinding;
import blob.choice.ChoiceOption;
import blob.convert.Converter;
import blob.convert.Converters;
import blob.choice.ChoiceType;
import blob.ef.FloatParam;
import blob.ef.FrequencyParam;
import blob.handler2.HandlerRegistry;
import blob.param.ParamFactory;
import blob.style.ColorValue;
import blob.style.ColorValueBase;
import blob.model2.ValueModel;

public class ControlFactory extends ParamFactory<Object> {


    public ControlFactory(HandlerRegistry handlerRegistry, String string, Object object) {
        super(handlerRegistry, string, object, Converters.IDENTITY);
    }

    public ControlFactory(HandlerRegistry handlerRegistry, String string, Object object, Converter<?, ?> converter) {
        super(handlerRegistry, string, object, (Converter<Object, Object>)converter);
    }

    /**
     * The binding returns the given style from getStyle and reads this factory's value as a Float.
     */
    public ValueModel<Float> floatBinding(ColorValue style) {
        return new FloatBinding(this, style);
    }

    /**
     * The same as floatBinding.
     */
    public ValueModel<Float> create(ColorValue style) {
        return floatBinding(style);
    }

    public ValueModel<Float> floatParam(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue) {
        return floatParam(label, min, max, step, isLogScale, unit, precision, defaultValue, 0);
    }

    /**
     * Picks FrequencyParam for a log scale and FloatParam otherwise; either way it gets the same
     * default, flags and label, and the result reads this factory's value as a Float.
     */
    public ValueModel<Float> floatParam(String label, float min, float max, float step, boolean isLogScale, String unit, int precision, float defaultValue, int flags) {
        ColorValueBase param;
        if (isLogScale) {
            param = new FrequencyParam(min, max, step, unit, precision);
            param.defaultValue = defaultValue;
        } else {
            param = new FloatParam(min, max, step, unit, precision);
            param.defaultValue = defaultValue;
        }
        param.flags = flags;
        param.label = label;
        return new FloatBinding(this, param);
    }

    /**
     * A float value from min to max starting at the default; the base keeps no separate maximum
     * or display hint, a subclass with its own formats may.
     */
    public ValueModel<Float> createFloat(String id, float min, float max, float defVal, boolean log, String unit, int flags, float maxVal, int displayHint) {
        // Passes step 0 and precision 1 to floatParam, and id becomes the label.
        return floatParam(id, min, max, 0f, log, unit, 1, defVal, flags);
    }

    /**
     * A float value from min to max starting at val, on a log scale where asked; the base keeps no
     * display type, a subclass with its own ranges may.
     */
    public ValueModel<Float> bindRange(String name, float val, float min, float max, boolean logarithmic, String label, int decimals, float step, int displayType) {
        // name becomes the label and label becomes the unit string; flags are left at 0.
        return floatParam(name, min, max, step, logarithmic, label, decimals, val);
    }

    public ValueModel<Integer> integerBinding(ColorValue style) {
        return new IntegerBinding(this, style);
    }

    /**
     * Off stores 0 and On stores 1 through an equality binding, so the switch reads true whenever
     * the stored number is not 0.
     */
    public final ValueModel<Boolean> onOffSwitch(String label) {
        return this.equalityBinding(new ChoiceType(label){
            @Override
            public final ChoiceOption[] getOptions() {
                return new ChoiceOption[]{new ChoiceOption("Off", 0, 0), new ChoiceOption("On", 1, 1)};
            }
        }, 0, 1);
    }

    public ValueModel<Boolean> equalityBinding(ColorValue style, int n, int n2) {
        return new EqualityBinding(this, style, n, n2);
    }

    /**
     * Views a stored Integer or Float as a Boolean: true means the stored number differs from
     * offValue, and writing true stores onValue while false stores offValue.
     */
    public static final class EqualityBinding extends DerivedBinding {
        private final ColorValue style;
        private final int offValue;
        private final int onValue;

        public EqualityBinding(ControlFactory factory, ColorValue style, int n, int n2) {
            super(factory);
            this.style = style;
            this.offValue = n;
            this.onValue = n2;
        }

        @Override
        public final ColorValue getStyle() {
            return this.style;
        }

        @Override
        public final Object toView(Object object) {
            Object object2;
            EqualityBinding binding = this;
            // Reads the factory's value directly rather than the argument. A null or non-numeric
            // value reads as false; e.g. with offValue 0, a stored Float 0.5 reads true.
            if ((object2 = binding.source.getValue()) != null) {
                if (object2 instanceof Integer) {
                    return ((Integer) object2) != binding.offValue;
                }
                if (object2 instanceof Float) {
                    return ((Float) object2).floatValue() != (float) binding.offValue;
                }
            }
            return Boolean.FALSE;
        }

        @Override
        public final Object toModel(Object object) {
            Boolean bl = (Boolean) object;
            EqualityBinding binding = this;
            // Any true stores onValue, so a stored 3 reads true under onOffSwitch but writing true
            // back stores 1.
            return bl != false ? binding.onValue : binding.offValue;
        }
    }


    /**
     * A Float view of the factory's value, where toModel hands the Float back unchanged.
     */
    public static final class FloatBinding extends DerivedBinding {
        private final ColorValue style;

        public FloatBinding(ControlFactory factory, ColorValue style) {
            super(factory);
            this.style = style;
        }

        @Override
        public final ColorValue getStyle() {
            return this.style;
        }

        @Override
        public final Object toView(Object object) {
            Float f;
            // The stored object is coerced by Converters.FLOAT rather than taken from the
            // argument, and a null result shows as 0.
            if ((f = Converters.FLOAT.convert(this.source.getValue())) == null) {
                return Float.valueOf(0f);
            }
            return f;
        }

        @Override
        public final Object toModel(Object object) {
            Float f = (Float) object;
            return f;
        }

    }

    /**
     * The Integer counterpart of FloatBinding. It coerces through Converters.INTEGER, which rounds
     * Floats and Doubles and maps unrecognised values to 0.
     */
    protected static final class IntegerBinding extends DerivedBinding {
        private final ColorValue style;

        IntegerBinding(ControlFactory factory, ColorValue style) {
            super(factory);
            this.style = style;
        }

        @Override
        public final ColorValue getStyle() {
            return this.style;
        }

        @Override
        public final Object toView(Object object) {
            Integer n;
            if ((n = Converters.INTEGER.convert(this.source.getValue())) == null) {
                return Integer.valueOf(0);
            }
            return n;
        }

        @Override
        public final Object toModel(Object object) {
            Integer n = (Integer) object;
            return n;
        }

    }

}
