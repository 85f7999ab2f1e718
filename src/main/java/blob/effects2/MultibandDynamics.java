package blob.effects2;

import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The panel of a multiband dynamics block: its values on a row of 8 knobs.
 */
public final class MultibandDynamics extends BlockKnobPanel {
    public MultibandDynamics(ScreenManager context) {
        super(context, "Multiband", 8);
    }
}
