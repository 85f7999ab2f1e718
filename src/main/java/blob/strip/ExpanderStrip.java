package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a expander slot: threshold, ratio, attack and release.
 */
public final class ExpanderStrip extends KnobNode {
    public ExpanderStrip(ScreenManager screenManager) {
        super(screenManager, "Expander", new String[]{"Threshold", "Ratio", "Attack", "Release"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getDelay, ParamControl::getRate);
    }
}
