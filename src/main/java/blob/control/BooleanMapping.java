/*
 * Maps a boolean model to one of two integers and back, and supplies a two-option choice style
 * when no explicit style was given. Reads turn true into onValue and false into offValue, and
 * writes turn an integer back into a boolean.
 */
package blob.control;

import blob.model2.ValueModel;
import blob.binding.DerivedBinding;
import blob.style.ColorValue;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;

public final class BooleanMapping extends DerivedBinding<Boolean, Integer> {

    // explicit style, or null
    private final ColorValue display;

    // values for 'On' and 'Off' states
    private final int onValue;
    private final int offValue;

    public BooleanMapping(ValueModel<Boolean> source) {
        this(source, 1, 0, null);
    }

    public BooleanMapping(ValueModel<Boolean> source, int onValue, int offValue) {
        this(source, onValue, offValue, null);
    }

    public BooleanMapping(ValueModel<Boolean> source, int onValue, int offValue, ColorValue style) {
        super(source);
        this.onValue = onValue;
        this.offValue = offValue;
        this.display = style;
    }

    @Override
    public final ColorValue getStyle() {
        // Without an explicit style, a new ChoiceType is built on every call. It is titled with
        // the name of the source's style when the source has one, and with "On/Off" otherwise.
        if(display!=null) return display;

        String title = "On/Off";
        ColorValue inh;
        if( (inh=source.getStyle()) != null) title = inh.getName();

        return new ChoiceType(title, new ChoiceOption[]{
                new ChoiceOption("Off", offValue, offValue),
                new ChoiceOption("On", onValue, onValue)});
    }

    @Override
    public final Integer toView(Boolean v) {
        return v ? onValue : offValue;
    }

    @Override
    public final Boolean toModel(Integer value) {
        // Only an exact match with onValue gives true. With the defaults 1 and 0, a written 5
        // becomes false, and it would read back as 0.
        return value == onValue;
    }
}
