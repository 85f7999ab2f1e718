package blob.strip;

import blob.stage.ScreenManager;

/**
 * The panel of a limiter block: its values on a row of 4 knobs.
 */
public final class Limiter extends BlockKnobPanel {
    public Limiter(ScreenManager screenManager) {
        super(screenManager, "Limiter", 4);
    }
}
