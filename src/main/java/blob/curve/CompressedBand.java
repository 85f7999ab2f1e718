/*
 * Moves the parent's horizontal position into the upper half of the range, wide + (1 - wide) *
 * 0.5: 0.4 becomes 0.7 and 1 stays 1. Listener registration is ignored.
 */
package blob.curve;

import blob.entries.BandSource;
import blob.channel.ChannelEntry;
import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.tree4.ValueListener;

final class CompressedBand extends BandBase {
    CompressedBand(BandSource owner, int id, ValueModel property, ModeMapper band) {
        super(owner, id, property, band);
    }

    @Override
    public final float getPosition(Scales scale, ChannelEntry module, int index) {
        var wide = super.getPosition(scale, module, index);
        return wide + (1 - wide) * 0.5F;
    }

    @Override
    public final void addListener(ValueListener view, String text) {
    }
}
