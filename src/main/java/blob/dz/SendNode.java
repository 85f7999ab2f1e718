package blob.dz;

import blob.taps.TapSlot;

/**
 * A send of a strip to one bus.
 */
public class SendNode extends TapSlot {
    public SendNode(int channelIndex) {
        super(channelIndex);
    }
}
