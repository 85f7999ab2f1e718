package blob.meter;

import blob.block.BlockIndex;
import blob.mixer11.SqMixerController;

/**
 * The stereo level meter block of a channel; its values are added by the channel's parameter table, so init has nothing to do.
 */
public final class StereoMeter extends BlockIndex<SqMixerController> {
    public StereoMeter(final SqMixerController channel) {
        super(channel);
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "Stereo";
    }

    @Override
    public String getGroup() {
        return "Meter";
    }
}
