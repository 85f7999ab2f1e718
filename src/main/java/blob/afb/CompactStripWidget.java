package blob.afb;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Compact node of a 16-track tape stage: its drive and output.
 */
public final class CompactStripWidget extends KnobNode {
    public CompactStripWidget(ScreenManager context) {
        super(context, "16T", new String[]{"Drive", "Output"}, ParamControl::getDrive, ParamControl::getVolume);
    }
}
