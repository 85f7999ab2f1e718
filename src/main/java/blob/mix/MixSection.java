package blob.mix;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.output.OutputBus;
import blob.output.OutputSection;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

/**
 * The mix section of a channel: its level, on switch and pan, and the taps it sends to, which
 * stand under the section's "sends" node. The taps are the channel's sends, each under the index
 * of the strip it feeds.
 */
public class MixSection extends OutputSection implements Channel.SendSource {

    public TapSlot[] taps = new TapSlot[0];

    /**
     * The section has no stereo buses of its own; its taps carry the sends.
     */
    @Override
    public OutputBus[] createBuses() {
        return new OutputBus[0];
    }

    public void setPan(ValueModel<Float> pan) {
        setBalance(pan);
    }

    @Override
    public ControlBase createNode() {
        ControlBase mix = super.createNode();
        ControlBase sends = mix.findNode("sends");
        for (TapSlot tap : taps) {
            sends.addChild(tap, false);
        }
        return mix;
    }

    @Override
    public Option<?>[] getSends(ChannelController<?> controller) {
        Option<?>[] sends = new Option<?>[taps.length];
        for (int i = 0; i < taps.length; i++) {
            sends[i] = Option.of(taps[i], taps[i].channelIndex);
        }
        return sends;
    }
}
