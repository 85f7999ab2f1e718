package blob.nk;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * The points a channel can send from: before the fader, after it, or with its group.
 */
public class ChannelChoices implements ChoiceSource {
    @Override
    public ColorValue getConverter() {
        return new ChoiceType("Tap", new ChoiceOption("Pre", 0, 0), new ChoiceOption("Post", 1, 1),
                new ChoiceOption("Group", 2, 2));
    }
}
