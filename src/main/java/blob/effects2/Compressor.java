package blob.effects2;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a compressor: threshold, ratio, attack, release and gain.
 */
public final class Compressor extends KnobNode {
    public Compressor(final ScreenManager context) {
        super(context, "Mighty", new String[]{"Threshold", "Ratio", "Attack", "Release", "Gain"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getDelay, ParamControl::getDepth, ParamControl::getVolume);
    }
}
