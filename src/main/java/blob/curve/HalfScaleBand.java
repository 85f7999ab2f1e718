/*
 * Halves the parent's horizontal position, keeping it in the lower half: 0.6 becomes 0.3 and 1
 * becomes 0.5. Listener registration is ignored.
 */
package blob.curve;

import blob.entries.BandSource;
import blob.channel.ChannelEntry;
import blob.entries.Scales;
import blob.model2.ValueModel;
import blob.tree4.ValueListener;

final class HalfScaleBand extends BandBase {
    HalfScaleBand(BandSource owner, int id, ValueModel property, ModeMapper band) {
        super(owner, id, property, band);
    }

    @Override
    public final float getPosition(Scales scale, ChannelEntry module, int index) {
        return super.getPosition(scale, module, index) * 0.5F;
    }

    @Override
    public final void addListener(ValueListener view, String text) {
    }
}
