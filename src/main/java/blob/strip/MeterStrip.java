package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a metering slot: input and output.
 */
public final class MeterStrip extends KnobNode {
    public MeterStrip(ScreenManager screenManager) {
        super(screenManager, "Meter", new String[]{"Input", "Output"},
                ParamControl::getDrive, ParamControl::getVolume);
    }
}
