package blob.effects2;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a distorting compressor: drive, tone, mix and output.
 */
public final class Gate extends KnobNode {
    public Gate(final ScreenManager context) {
        super(context, "Comp-Stortion", new String[]{"Drive", "Tone", "Mix", "Output"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getMix, ParamControl::getVolume);
    }
}
