package blob.view;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * The source of a section that takes its signal from its own channel only.
 */
public class DefaultSource implements ChoiceSource {
    @Override
    public ColorValue getConverter() {
        return new ChoiceType("Source", new ChoiceOption("Self", 0, 0));
    }
}
