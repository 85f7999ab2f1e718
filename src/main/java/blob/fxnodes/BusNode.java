package blob.fxnodes;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a bus compressor: threshold, ratio, attack, release and gain.
 */
public final class BusNode extends KnobNode {
    public BusNode(final ScreenManager context) {
        super(context, "Bus Comp", new String[]{"Threshold", "Ratio", "Attack", "Release", "Gain"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getDelay, ParamControl::getDepth, ParamControl::getVolume);
    }
}
