package blob.strip;

import blob.stage.ScreenManager;

/**
 * The panel of a transient shaper block: its values on a row of 4 knobs.
 */
public final class TransientShaper extends BlockKnobPanel {
    public TransientShaper(ScreenManager screenManager) {
        super(screenManager, "Transient Shaper", 4);
    }
}
