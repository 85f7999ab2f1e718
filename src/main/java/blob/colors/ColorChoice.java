package blob.colors;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.color.ColorState;

/**
 * Choice between the colours a console offers: the model stores a colour's value, and the value
 * shown is its colour code.
 */
public class ColorChoice extends ChoiceType {
    private final ColorState[] colors;

    public ColorChoice(String name, ColorState[] colors) {
        super(name, optionsOf(colors));
        this.colors = colors;
    }

    private static ChoiceOption[] optionsOf(ColorState[] colors) {
        ChoiceOption[] options = new ChoiceOption[colors.length];
        for (int i = 0; i < colors.length; i++) {
            options[i] = new ChoiceOption(colors[i].name, colors[i].value, i);
        }
        return options;
    }

    /**
     * The colours, one a step, as the colour picker shows them.
     */
    @Override
    public Object[] getValues() {
        return colors;
    }

    /**
     * The colour code at the position.
     */
    @Override
    public float toDisplay(float normalized) {
        if (colors.length == 0) {
            return 0.0f;
        }
        return colors[(int) super.toDisplay(normalized)].color;
    }

    /**
     * The position of the colour with the code; the first colour where none has it.
     */
    @Override
    public float fromDisplay(float display) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i].color == (int) display) {
                return fromIndex(i);
            }
        }
        return 0.0f;
    }
}
