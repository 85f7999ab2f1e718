package blob.strip;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.taps.TapSlot;

/**
 * The fader strip of a channel: its gain, mute, solo and follow switches, and its send slots, which
 * are the channel's sends.
 */
public class StripModel implements Channel.SendSource {
    public TapSlot[] slots = new TapSlot[0];
    private ValueModel<Float> gain;
    private ValueModel<Boolean> mute;
    private ValueModel<Float> solo;
    private ValueModel<Boolean> followGain;
    private ValueModel<Boolean> followMute;

    public ValueModel<Float> getGain() {
        return gain;
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
    }

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
    }

    public void setSolo(ValueModel<Float> solo) {
        this.solo = solo;
    }

    public void setFollowGain(ValueModel<Boolean> followGain) {
        this.followGain = followGain;
    }

    public void setFollowMute(ValueModel<Boolean> followMute) {
        this.followMute = followMute;
    }

    /**
     * The strip's fader as a channel's "fader" node: its gain the level, its mute the mute state.
     */
    public blob.fader.FaderSection createNode() {
        final blob.fader.FaderSection fader = new blob.fader.FaderSection();
        fader.setFaderLevel(gain);
        fader.setMuteState(mute);
        fader.sends = slots;
        return fader;
    }

    /**
     * The strip's send slots, as its fader node offers them.
     */
    @Override
    public Option<?>[] getSends(ChannelController<?> controller) {
        return createNode().getSends(controller);
    }

    /**
     * Tells the listeners of each send slot's level, switch, pan and tap their current values
     * again, as after a routing change of the channel.
     */
    public void refresh(Channel channel, ChannelController<?> controller) {
        for (TapSlot slot : slots) {
            refresh(slot.level, channel);
            refresh(slot.on, channel);
            refresh(slot.pan, channel);
            refresh(slot.tap, channel);
        }
    }

    private static void refresh(ValueModel<?> value, Object source) {
        if (value != null) {
            value.refresh(source);
        }
    }
}
