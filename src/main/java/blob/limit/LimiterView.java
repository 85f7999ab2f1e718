package blob.limit;

import blob.block.BlockIndex;
import blob.stage.ScreenManager;
import blob.strip.BlockKnobPanel;

/**
 * The view of the limiter of a chain: its values on a row of knobs.
 */
public final class LimiterView extends BlockKnobPanel {
    public LimiterView(ScreenManager context) {
        super(context, "Limit", 4);
    }

    public void bind(BlockIndex<?> limiter) {
        bindModules(limiter, null, 0, null);
    }
}
