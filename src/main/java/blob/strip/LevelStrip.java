package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a level slot: level and pan.
 */
public final class LevelStrip extends KnobNode {
    public LevelStrip(ScreenManager screenManager) {
        super(screenManager, "Level", new String[]{"Level", "Pan"},
                ParamControl::getVolume, ParamControl::getPan);
    }
}
