package blob.strip;

import blob.control.NullGuard;
import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A send slot whose gain, mute and target bindings can be replaced after it is built; gain and
 * mute set from outside go through {@link #bindGain} and {@link #bindMute}, so a subclass sees
 * them. The slot is enabled while it is bound.
 */
public abstract class TapSlotBase extends TapSlot {
    protected boolean enabled = true;
    private ValueModel<Float> target;

    public TapSlotBase(int index) {
        super(index);
    }

    /**
     * Whether the slot's values may be recorded by automation.
     */
    public boolean isAutomatable() {
        return false;
    }

    @Override
    public void setGain(ValueModel<Float> gain) {
        bindGain(gain);
    }

    @Override
    public void setMute(ValueModel<Boolean> mute) {
        bindMute(mute);
    }

    public void bindGain(ValueModel<Float> model) {
        super.setGain(model);
    }

    public void bindMute(ValueModel<Boolean> model) {
        super.setMute(model);
    }

    /**
     * The slot's own value: its level.
     */
    public ValueModel<Float> getValue() {
        return level;
    }

    public void bindTarget(ValueModel<Float> model) {
        target = model;
    }

    /**
     * Wraps the bound gain, mute and target so that writes carrying a context are dropped.
     */
    @SuppressWarnings("unchecked")
    public void resolveBindings() {
        super.setGain(NullGuard.guard(gain));
        super.setMute(NullGuard.guard(mute));
        target = NullGuard.guard(target);
    }
}
