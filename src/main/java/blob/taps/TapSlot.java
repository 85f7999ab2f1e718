package blob.taps;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;

/**
 * A send or tap of one channel, as a node of the parameter tree: it is named by its channel
 * index, and each value it is given is also stored as a property under its own name.
 */
public class TapSlot extends ControlBase {

    public final int channelIndex;
    public int position;
    public int targetId;
    public int targetIndex;
    public int tapId;
    public int busId;
    public int slotIndex;
    public ValueModel<Float> level;
    public ValueModel<Float> pan;
    public ValueModel<Float> gain;
    public ValueModel<Boolean> on;
    public ValueModel<Boolean> mute;
    public ValueModel<Boolean> enabled;
    public ValueModel<Integer> tap;
    public ValueModel<?> valueModel;

    public TapSlot(int channelIndex) {
        super(String.valueOf(channelIndex));
        this.channelIndex = channelIndex;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
        setAttribute("level", level);
    }

    public void setPan(ValueModel<Float> pan) {
        this.pan = pan;
        setAttribute("pan", pan);
    }

    public void setGain(ValueModel<Float> gain) {
        this.gain = gain;
        setAttribute("gain", gain);
    }

    public void setOn(ValueModel<Boolean> on) {
        this.on = on;
        setAttribute("on", on);
    }

    public void setMute(ValueModel<Boolean> mute) {
        this.mute = mute;
        setAttribute("mute", mute);
    }

    public void setEnabled(ValueModel<Boolean> enabled) {
        this.enabled = enabled;
        setAttribute("enabled", enabled);
    }

    public void setTap(ValueModel<Integer> tap) {
        this.tap = tap;
        setAttribute("tap", tap);
    }

    public void setDelay(ValueModel<Float> delay) {
        setAttribute("delay", delay);
    }

    public void setPhase(ValueModel<Float> phase) {
        setAttribute("phase", phase);
    }

    public void setBalance(ValueModel<Float> balance) {
        setAttribute("balance", balance);
    }

    public <T> ValueModel<T> getParam(String name) {
        return findProperty(name);
    }

    /**
     * Whether the tap is switched into the routing; a tap without an enable switch always is.
     */
    public boolean isRouted() {
        return enabled == null || Boolean.TRUE.equals(enabled.getValue());
    }
}
