package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a band filter slot: frequency, gain and width.
 */
public final class BandFilterStrip extends KnobNode {
    public BandFilterStrip(ScreenManager screenManager) {
        super(screenManager, "Band Filter", new String[]{"Frequency", "Gain", "Width"},
                ParamControl::getTone, ParamControl::getDrive, ParamControl::getDepth);
    }
}
