package blob.fader;

import blob.model2.ValueModel;
import blob.taps.TapSlot;

/**
 * A send of one channel whose tap point is chosen by a pre-fade choice.
 */
public abstract class SendSlot extends TapSlot {

    public SendSlot(int index) {
        super(index);
    }

    public void setPreFade(ValueModel<Integer> preFade) {
        this.tap = preFade;
        setAttribute("preFade", preFade);
    }
}
