/*
 * Presents a Boolean model as a float that is onValue when true and 0 when false, with a
 * two-choice style for display.
 */
package blob.control;

import blob.binding.DerivedBinding;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.model2.ValueModel;

public final class ToggleControl extends DerivedBinding {
    private final float onValue;
    private final float offValue;
    private String label;

    public ToggleControl(ValueModel source) {
        this(source, 1.0f);
    }

    public ToggleControl(ValueModel<Boolean> source, float on) {
        super(source);
        this.label = "On/Off";
        this.onValue = on;
        this.offValue = 0.0f;
    }

    @Override
    public final ColorValue getStyle() {
        // Takes the source style's name when there is a style, else "On/Off", and builds a new
        // OnOffRange on every call.
        String string = this.label;
        ColorValue style;
        if ((style = this.source.getStyle()) != null) {
            string = style.getName();
        }
        return new OnOffRange(string, this.onValue, this.offValue);
    }

    @Override
    public final Object toView(Object object) {
        Boolean bl = (Boolean) object;
        ToggleControl toggle = this;
        return bl != false ? toggle.onValue : toggle.offValue;
    }

    @Override
    public final Object toModel(Object object) {
        // Any float other than exactly onValue writes false; e.g. with onValue 1, a view value of
        // 0.5 stores false.
        return ((Float) object).floatValue() == this.onValue;
    }

    /**
     * A choice style whose normalized scale is just 0 and 1: normalize gives 1 only for exactly
     * onValue, and denormalize gives onValue only for exactly 1, else offValue.
     */
    static final class OnOffRange extends ChoiceType {
        private final float offValue;
        private final float onValue;

        public OnOffRange(String string, float on, float off) {
            // Option ids and values are the float settings cast to int, so an onValue of 0.5
            // yields an On option with 0.
            super(string, new ChoiceOption[]{new ChoiceOption("Off", (int) off, (int) off), new ChoiceOption("On", (int) on, (int) on)});
            this.offValue = off;
            this.onValue = on;
        }

        public final float fromScale(float f) {
            if (f == 1.0f) {
                return this.onValue;
            }
            return this.offValue;
        }

        @Override
        public final float normalize(float f) {
            if (f == this.onValue) {
                return 1.0f;
            }
            return 0.0f;
        }

        public final float toScale(float f) {
            return this.normalize(f);
        }

        @Override
        public final float denormalize(float f) {
            return this.fromScale(f);
        }

    }
}
