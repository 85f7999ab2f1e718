package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a gate slot: threshold, range, attack and release.
 */
public final class GateStrip extends KnobNode {
    public GateStrip(ScreenManager screenManager) {
        super(screenManager, "Gate", new String[]{"Threshold", "Range", "Attack", "Release"},
                ParamControl::getDrive, ParamControl::getDepth, ParamControl::getDelay, ParamControl::getRate);
    }
}
