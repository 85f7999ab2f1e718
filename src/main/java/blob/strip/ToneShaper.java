package blob.strip;

import blob.stage.ScreenManager;

/**
 * The panel of a tone shaper block: its values on a row of 4 knobs.
 */
public final class ToneShaper extends BlockKnobPanel {
    public ToneShaper(ScreenManager screenManager) {
        super(screenManager, "Tone Shaper", 4);
    }
}
