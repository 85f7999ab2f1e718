package blob.effects2;

import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The panel of a filter block: its values on a row of 4 knobs.
 */
public final class Filter extends BlockKnobPanel {
    public Filter(ScreenManager context) {
        super(context, "Filter", 4);
    }
}
