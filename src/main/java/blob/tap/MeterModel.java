/*
 * Send-tap panel with a single tap. Each tap's value is the name model of the channel whose id
 * matches the tap's target, or a fixed "Unknown" model when no channel is found. The tap bus is a
 * new MixTapModel over the mix on each call.
 */
package blob.tap;

import blob.channel.Channel;
import blob.channel6.MixTapModel;
import blob.stage.ScreenManager;
import blob.mixer20.ChannelController;
import blob.mixui.SendTapPanel;
import blob.param.ParamFactory;
import blob.taps.TapProvider;
import blob.taps.TapSlot;

public class MeterModel extends SendTapPanel {
    public MeterModel(final ScreenManager context, final Channel strip, final ChannelController<?> source) {
        super(context, strip, source);
    }

    @Override
    public final ParamFactory createTapValue(final TapSlot item) {
        final Channel strip;

        // A missing target shows "Unknown" rather than failing.
        if ((strip = mix.findChannel(item.targetId)) == null) {
            return ParamFactory.create("Unknown");
        }

        return strip.header.nameModel;
    }

    @Override
    public final int getTapCount() {
        return 1;
    }

    @Override
    public TapProvider getTapBus() {
        return new MixTapModel(mix);
    }
}
