package blob.fader;

import blob.channel.Channel;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.options.Option;
import blob.taps.TapSlot;
import blob.tree4.ControlBase;

/**
 * The fader section of a channel: level, mute state, stereo controls and the send slots, each
 * value stored under its name; extras are kept as child nodes of their own. The send slots are the
 * channel's sends, each under the index of the strip it feeds.
 */
public class FaderSection extends ControlBase implements Channel.SendSource {
    public TapSlot[] sends = new TapSlot[0];
    public ValueModel<Float> faderLevel;
    public ValueModel<Boolean> muteState;
    public ValueModel<Float> pan;
    /**
     * The state the strip's groups act on: its mute state, or for a group strip the value that
     * combines its members' states.
     */
    public ValueModel<Boolean> state;

    public FaderSection() {
        super("fader");
    }

    public void setFaderLevel(ValueModel<Float> level) {
        this.faderLevel = level;
        setAttribute("level", level);
    }

    public void setMuteState(ValueModel<Boolean> muteState) {
        this.muteState = muteState;
        setAttribute("mute", muteState);
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
        setAttribute("pan", pan);
    }

    public void setStereoIn(ValueModel<Boolean> stereoIn) {
        setAttribute("stereoIn", stereoIn);
    }

    public void setMonoIn(ValueModel<Boolean> monoIn) {
        setAttribute("monoIn", monoIn);
    }

    public void setImage(ValueModel<Float> image) {
        setAttribute("image", image);
    }

    /**
     * The extra value kept under the name; null where there is none.
     */
    public <T> ValueModel<T> get(String name) {
        ControlBase node = findNode(name);
        return node == null ? null : node.getValueProperty();
    }

    /**
     * Keeps the value in a child node of the name, and returns that node.
     */
    public ControlBase putExtra(String name, ValueModel<?> value) {
        ControlBase node = createNode(name);
        node.setAttribute("", value);
        return node;
    }

    @Override
    public Option<?>[] getSends(ChannelController<?> controller) {
        Option<?>[] options = new Option<?>[sends.length];
        for (int i = 0; i < sends.length; i++) {
            options[i] = Option.of(sends[i], sends[i].channelIndex);
        }
        return options;
    }
}
