package blob.choice;

import blob.binding.DerivedBinding;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * Shows a text value as the index of that text among the given choices, on the given scale;
 * setting an index stores the choice at that index. A text that is not among the choices shows as
 * -1.
 */
public class ChoiceBinding extends DerivedBinding<String, Integer> {
    private final String[] choices;
    private final ColorValue style;

    public ChoiceBinding(ValueModel<String> source, String[] choices, ColorValue style) {
        super(source);
        this.choices = choices;
        this.style = style;
    }

    @Override
    public Integer toView(String value) {
        for (int i = 0; i < choices.length; i++) {
            if (choices[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toModel(Integer value) {
        return choices[value];
    }

    @Override
    public ColorValue getStyle() {
        return style;
    }
}
