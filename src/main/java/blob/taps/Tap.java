package blob.taps;

import blob.mixer20.ChannelController;

/**
 * A tap slot whose source point follows the channel modes of its controller; it is applied again
 * whenever those modes change.
 */
public abstract class Tap extends TapSlot {

    public Tap(int channelIndex) {
        super(channelIndex);
    }

    public abstract void apply(ChannelController<?> controller);
}
