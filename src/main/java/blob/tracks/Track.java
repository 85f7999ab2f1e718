package blob.tracks;

import blob.channel.Channel;
import blob.layout.Slot;
import blob.model2.ValueModel;
import blob.style.ColorValue;

import java.util.List;

/**
 * A track of the mixer view: its name and place, the slots of its strips, and the channel and
 * value a control of a surface drives through it.
 */
public interface Track {
    String name();

    boolean hasIndex();

    int index();

    int stripCount();

    List<Slot> slots();

    /**
     * Whether a value is bound for controls to drive.
     */
    boolean isActive();

    ValueModel<?> getModel();

    Channel getChannel();

    /**
     * The bound value as a fraction of its range.
     */
    float getLevel();

    int getColor();

    ColorValue getColorValue();

    /**
     * The pattern with the track's label and value filled in, rows split by a newline.
     */
    String format(String pattern);

    /**
     * How the track is shown: a track without strips is hidden.
     */
    default State state() {
        return new State(stripCount() > 0);
    }

    /**
     * How a track is shown.
     */
    final class State {
        public final boolean visible;

        public State(boolean visible) {
            this.visible = visible;
        }
    }
}
