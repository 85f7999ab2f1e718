package blob.meter;

import blob.block.BlockIndex;
import blob.mixer11.SqMixerController;

/**
 * The peak meter block of a channel; its meter value is added by the channel's parameter table,
 * so init has nothing to do.
 */
public final class PeakMeter extends BlockIndex<SqMixerController> {
    public PeakMeter(final SqMixerController channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Peak";
    }

    @Override
    public String getGroup() {
        return "Meter";
    }
}
