package blob.cue;

import blob.choice.ChoiceOption;
import blob.choice.ChoiceType;
import blob.mixer20.ChannelController;
import blob.source.ChoiceSource;
import blob.stripmodel.StripModel;
import blob.style.ColorValue;

/**
 * The cue (pre-fade listen) of a strip.
 */
public final class CueModel {

    private CueModel() {
    }

    /**
     * Gives the cue value of one channel of a strip its choices: off or on.
     */
    public static final class Factory implements ChoiceSource {
        public final ChannelController<?> context;
        public final StripModel strip;
        public final int index;

        public Factory(ChannelController<?> context, StripModel strip, int index) {
            this.context = context;
            this.strip = strip;
            this.index = index;
        }

        @Override
        public ColorValue getConverter() {
            return new ChoiceType("Cue", new ChoiceOption[]{new ChoiceOption("Off", 0, 0), new ChoiceOption("On", 1, 1)});
        }
    }
}
