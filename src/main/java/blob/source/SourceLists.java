package blob.source;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.style.ColorValue;
import blob.tree3.NodeBuilder;

/**
 * The lists that a console's source selectors choose from.
 */
public final class SourceLists {
    private SourceLists() {
    }

    /**
     * The channels of one of the model's groups as a choice: "In 1" for its first channel, valued
     * from the first value on.
     */
    public static final class Input implements ChoiceSource {
        private final ChoiceType choice;

        public Input(NodeBuilder<?> owner, Channel sources, int first) {
            ChoiceOption[] options = new ChoiceOption[sources.length];
            for (int i = 0; i < options.length; i++) {
                options[i] = new ChoiceOption("In " + (i + 1), first + i, first + i);
            }
            choice = new ChoiceType("Source", options);
        }

        @Override
        public ColorValue getConverter() {
            return choice;
        }
    }
}
