package blob.lists;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.source.ChoiceSource;
import blob.state.NodeState;
import blob.style.ColorValue;

/**
 * The widths a bus element's port can take: mono, and stereo for a paired channel.
 */
public final class SizeOptions {

    private SizeOptions() {
    }

    /**
     * The widths as a choice, each option's value being the width plus the given offset.
     */
    public static final class Source implements ChoiceSource {
        private final NodeState state;
        private final int offset;

        public Source(ChannelController<?> controller, NodeState state, int offset) {
            this.state = state;
            this.offset = offset;
        }

        @Override
        public ColorValue getConverter() {
            if (!state.info.paired) {
                return new ChoiceType("", new ChoiceOption("Mono", 1 + offset, 1 + offset));
            }
            return new ChoiceType("", new ChoiceOption("Mono", 1 + offset, 1 + offset),
                new ChoiceOption("Stereo", 2 + offset, 2 + offset));
        }
    }
}
