package blob.vintage;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a 16-channel VU compressor: input, release and output.
 */
public final class SixteenVuNode extends KnobNode {
    public SixteenVuNode(final ScreenManager context) {
        super(context, "16VU", new String[]{"Input", "Release", "Output"},
                ParamControl::getDrive, ParamControl::getDepth, ParamControl::getVolume);
    }
}
