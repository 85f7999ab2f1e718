package blob.taps;

/**
 * The slot of a mixer track: the strip it shows, by its index among the controller's strips; -1
 * stands for the main strip.
 */
public class TrackSlot extends TapSlot {

    public TrackSlot(int channelIndex) {
        super(channelIndex);
    }
}
