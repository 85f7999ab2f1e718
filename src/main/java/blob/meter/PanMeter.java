package blob.meter;

import blob.block.BlockIndex;
import blob.mixer11.SqMixerController;

/**
 * The pan meter block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class PanMeter extends BlockIndex<SqMixerController> {
    public PanMeter(final SqMixerController channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Pan";
    }

    @Override
    public String getGroup() {
        return "Meter";
    }
}
