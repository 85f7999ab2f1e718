package blob.strip;

import blob.stage.ScreenManager;

/**
 * The panel of a multiband dynamics block: its values on a row of 8 knobs.
 */
public final class MultiBandStrip extends BlockKnobPanel {
    public MultiBandStrip(ScreenManager screenManager) {
        super(screenManager, "Multiband", 8);
    }
}
