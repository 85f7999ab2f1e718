package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a exciter slot: drive, tone and mix.
 */
public final class ExciterStrip extends KnobNode {
    public ExciterStrip(ScreenManager screenManager) {
        super(screenManager, "Exciter", new String[]{"Drive", "Tone", "Mix"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getMix);
    }
}
