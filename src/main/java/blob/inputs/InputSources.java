package blob.inputs;

import blob.channel.Channel;
import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.context.MixerContext;
import blob.source.ChoiceSource;
import blob.style.ColorValue;

/**
 * The sources an input can take its signal from, by kind: 0 analog, 1 network, 2 USB, 3 SD card.
 */
public final class InputSources {
    static final String[] KINDS = { "Analog", "Network", "USB", "SD-Card" };

    private InputSources() {
    }

    /**
     * The choices of one kind: "Off" first, then one source per channel strip of the controller.
     */
    public static final class Choices implements ChoiceSource {
        private final MixerContext controller;
        private final int kind;

        public Choices(MixerContext controller, Channel channel, int kind) {
            this.controller = controller;
            this.kind = kind;
        }

        @Override
        public ColorValue getConverter() {
            final int count = controller.strips == null ? 0 : controller.strips.length;
            final ChoiceOption[] options = new ChoiceOption[count + 1];
            options[0] = new ChoiceOption("Off", 0, 0);
            for (int i = 0; i < count; i++) {
                options[i + 1] = new ChoiceOption(KINDS[kind] + " " + (i + 1), i + 1, i + 1);
            }
            return new ChoiceType(KINDS[kind], options);
        }
    }
}
