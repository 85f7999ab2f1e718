package blob.vintage;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.stage.ScreenManager;

/**
 * Node of a 16-track tape emulation: drive, tone and output.
 */
public final class SixteenTrackNode extends KnobNode {
    public SixteenTrackNode(final ScreenManager context) {
        super(context, "16T", new String[]{"Drive", "Tone", "Output"},
                ParamControl::getDrive, ParamControl::getTone, ParamControl::getVolume);
    }
}
