package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a side-chain filter slot: frequency, q and mix.
 */
public final class SidechainStrip extends KnobNode {
    public SidechainStrip(ScreenManager screenManager) {
        super(screenManager, "Side-chain", new String[]{"Frequency", "Q", "Mix"},
                ParamControl::getTone, ParamControl::getDepth, ParamControl::getMix);
    }
}
