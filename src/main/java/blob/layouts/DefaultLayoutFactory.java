package blob.layouts;

import blob.block.BlockIndex;
import blob.copypaste.LayoutFactory;
import blob.layout.DefaultLayout;
import blob.layout4.AbstractLayout;
import blob.stage.ScreenManager;

/**
 * Gives every block the default panel; console factories extend it and pick their own panels
 * for the blocks they know.
 */
public class DefaultLayoutFactory implements LayoutFactory {

    @Override
    public AbstractLayout createLayout(BlockIndex<?> block, ScreenManager context) {
        return new DefaultLayout(context);
    }
}
