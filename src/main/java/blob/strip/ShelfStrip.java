package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a shelving filter slot: frequency and gain.
 */
public final class ShelfStrip extends KnobNode {
    public ShelfStrip(ScreenManager screenManager) {
        super(screenManager, "Shelf", new String[]{"Frequency", "Gain"},
                ParamControl::getTone, ParamControl::getDrive);
    }
}
