package blob.afb;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Compact node of a 16-channel VU stage: its input and output.
 */
public final class CompactMeterWidget extends KnobNode {
    public CompactMeterWidget(ScreenManager context) {
        super(context, "16VU", new String[]{"Input", "Output"}, ParamControl::getDrive, ParamControl::getVolume);
    }
}
