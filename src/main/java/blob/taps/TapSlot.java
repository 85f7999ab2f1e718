package blob.taps;

import blob.binding.BaseChannelBinding;
import blob.link.ParamRef;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.tree4.ControlBase;

import java.util.ArrayList;
import java.util.List;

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
    public ValueModel<Integer> valueModel;
    public ValueModel<Integer> sound;
    public int group;
    /**
     * The value the slot feeds, and the binding that picks its source; null where it has none.
     */
    public ValueModel<Float> model;
    public BaseChannelBinding binding;
    /**
     * The model a strip's fader follows (the slot's level), the gain its gain control edits, and
     * the value a width link drives; null where the slot has none.
     */
    public ValueModel<Float> meterMode;
    public ValueModel<Float> gainModel;
    public ValueModel<Float> mixer;
    private ValueModel<Boolean> exclusiveBinding;
    private ValueModel<Boolean> secondary;
    private Object source;
    public final List<ParamRef<?>> refs = new ArrayList<>();

    public TapSlot(int channelIndex) {
        super(String.valueOf(channelIndex));
        this.channelIndex = channelIndex;
    }

    public void setLevel(ValueModel<Float> level) {
        this.level = level;
        this.meterMode = level;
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

    /**
     * Switches the slot into or out of the routing; a slot without an enable switch is given one.
     */
    public void setEnabled(boolean on) {
        if (enabled == null) {
            setEnabled(ParamFactory.create(on));
        } else {
            enabled.update(on, this);
        }
    }

    /**
     * Takes the slot out of the node it hangs under; a slot without a parent stays as it is.
     */
    public void detach() {
        if (parent != null) {
            parent.removeChild(getName(), true);
        }
    }

    public void setTap(ValueModel<Integer> tap) {
        this.tap = tap;
        setAttribute("tap", tap);
    }

    /**
     * The send level, on switch and tap point under the names the meter panels use.
     */
    public void setTapLevel(ValueModel<Float> level) {
        setLevel(level);
    }

    public void setTapOn(ValueModel<Boolean> on) {
        setOn(on);
    }

    public void setTapPoint(ValueModel<Integer> tap) {
        setTap(tap);
    }

    /**
     * The value the slot takes its signal from; null while unbound.
     */
    public Object getSource() {
        return source;
    }

    public void bindSource(Object source) {
        this.source = source;
    }

    /**
     * Lets go of the slot's gain and secondary values before it is bound again.
     */
    public void clearSlots() {
        gain = null;
        secondary = null;
    }

    public ValueModel<Boolean> getSecondary() {
        return secondary;
    }

    public void setSecondary(ValueModel<Boolean> secondary) {
        this.secondary = secondary;
    }

    /**
     * Whether the slot takes part in the routing; a slot that never does overrides this.
     */
    public boolean isActive() {
        return isRouted();
    }

    /**
     * Whether the slot's value takes part in the routing without a binding to pick it.
     */
    public boolean isBound() {
        return isRouted();
    }

    public void setSound(ValueModel<Integer> sound) {
        this.sound = sound;
    }

    /**
     * Keeps a link that follows one of this slot's values.
     */
    public void attachRef(ParamRef<?> ref) {
        refs.add(ref);
    }

    public void setDelay(ValueModel<?> delay) {
        setAttribute("delay", delay);
    }

    public void setPhase(ValueModel<Float> phase) {
        setAttribute("phase", phase);
    }

    public void setBalance(ValueModel<Float> balance) {
        setAttribute("balance", balance);
    }

    /**
     * Whether selecting this slot switches the others off: it has an exclusive switch.
     */
    public boolean isExclusive() {
        return exclusiveBinding != null;
    }

    public ValueModel<Boolean> getExclusiveBinding() {
        return exclusiveBinding;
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
