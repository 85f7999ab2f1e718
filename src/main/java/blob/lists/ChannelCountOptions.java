package blob.lists;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.source.ChoiceSource;
import blob.state.NodeState;
import blob.style.ColorValue;

/**
 * The channel counts a bus element's port can take: one to the controller's channel count.
 */
public final class ChannelCountOptions {

    private ChannelCountOptions() {
    }

    /**
     * The counts as a choice, each option's value being the count plus the given offset.
     */
    public static final class Source implements ChoiceSource {
        private final ChannelController<?> controller;
        private final int offset;

        public Source(ChannelController<?> controller, NodeState state, int offset) {
            this.controller = controller;
            this.offset = offset;
        }

        @Override
        public ColorValue getConverter() {
            int count = Math.max(1, controller.getChannelCount());
            ChoiceOption[] options = new ChoiceOption[count];
            for (int i = 0; i < count; i++) {
                options[i] = new ChoiceOption(String.valueOf(i + 1), i + 1 + offset, i + 1 + offset);
            }
            return new ChoiceType("", options);
        }
    }
}
