package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a clipper slot: drive and output.
 */
public final class ClipperStrip extends KnobNode {
    public ClipperStrip(ScreenManager screenManager) {
        super(screenManager, "Clipper", new String[]{"Drive", "Output"},
                ParamControl::getDrive, ParamControl::getVolume);
    }
}
