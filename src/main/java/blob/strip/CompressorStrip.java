package blob.strip;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a compressor slot: threshold, ratio, attack, release and gain.
 */
public final class CompressorStrip extends KnobNode {
    public CompressorStrip(ScreenManager screenManager) {
        super(screenManager, "Compressor", new String[]{"Threshold", "Ratio", "Attack", "Release", "Gain"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getDelay, ParamControl::getRate, ParamControl::getVolume);
    }
}
