package blob.tap;

import blob.fader.FaderSection;
import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * The fader block of a strip that its sends tap: the fader level, its on switch, pan and LR
 * assignment, a solo switch where the strip has one, and its send slots. It is the strip's fader
 * section: the level, the on switch as its mute state, the pan and the slots as its sends.
 */
public class TapSink extends FaderSection {
    public TapSlot[] slots = new TapSlot[0];
    protected ValueModel<Float> levelModel;
    protected ValueModel<Boolean> toggleModel;
    protected ValueModel<Float> panModel;
    protected ValueModel<Boolean> lrModel;
    private ValueModel<Boolean> soloModel;

    public void bind(ValueModel<Float> level) {
        this.levelModel = level;
        setFaderLevel(level);
    }

    public void attach(ValueModel<Boolean> toggle) {
        this.toggleModel = toggle;
        setMuteState(toggle);
        state = toggle;
    }

    public void attachPan(ValueModel<Float> pan) {
        this.panModel = pan;
        setPan(pan);
    }

    public void attachLr(ValueModel<Boolean> lr) {
        this.lrModel = lr;
    }

    /**
     * The solo switch, or null for a strip without one.
     */
    public ValueModel<Boolean> getSoloModel() {
        return soloModel;
    }
}
