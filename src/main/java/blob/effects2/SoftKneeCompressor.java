package blob.effects2;

import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The panel of a soft-knee compressor block: its values on a row of 6 knobs.
 */
public final class SoftKneeCompressor extends BlockKnobPanel {
    public SoftKneeCompressor(ScreenManager context) {
        super(context, "Compressor", 6);
    }
}
