package blob.adapters;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * Choices of the source selectors of a strip: each selector picks one of the console's strips.
 */
public final class SelectorAdapter {
    private SelectorAdapter() {
    }

    /**
     * The strips a selector of the element can pick; selector n codes strip i as
     * (n + 1) * 1000 + i, so the selectors of one strip never share a value.
     */
    public static final class Source implements ChoiceSource {
        private final ChannelController<?> controller;
        private final Channel element;
        private final int selector;

        public Source(ChannelController<?> controller, Channel element, int selector) {
            this.controller = controller;
            this.element = element;
            this.selector = selector;
        }

        @Override
        public ColorValue getConverter() {
            final Channel[] strips = controller.strips == null ? new Channel[0] : controller.strips;
            final ChoiceOption[] options = new ChoiceOption[strips.length];
            final int base = (selector + 1) * 1000;
            for (int i = 0; i < strips.length; i++) {
                options[i] = new ChoiceOption(String.valueOf(strips[i]), base + i, base + i);
            }
            return new ChoiceType(element + " " + (char) ('A' + selector), options);
        }
    }
}
