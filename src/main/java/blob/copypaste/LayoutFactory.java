/*
 * Callback that builds the layout for a block on a given screen.
 */
package blob.copypaste;

import blob.stage.ScreenManager;
import blob.block.BlockIndex;
import blob.layout4.AbstractLayout;

public interface LayoutFactory {
   AbstractLayout createLayout(BlockIndex<?> block, ScreenManager context);
}
