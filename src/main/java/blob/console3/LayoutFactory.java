/*
 * Chooses the editing layout for a block by its type. Filter, multiband and compressor blocks are
 * checked in that order, so the first matching instanceof wins, and any other block gets the
 * DefaultLayoutFactory layout.
 */
package blob.console3;

import blob.block.BlockIndex;
import blob.effects2.Filter;
import blob.effects2.MultibandDynamics;
import blob.effects2.SoftKneeCompressor;
import blob.fxblocks.CompressorBlock;
import blob.fxblocks.FilterBlock;
import blob.blocks.MultibandBlock;
import blob.layout4.AbstractLayout;
import blob.layouts.DefaultLayoutFactory;
import blob.stage.ScreenManager;

public class LayoutFactory extends DefaultLayoutFactory {
    @Override
    public AbstractLayout createLayout(BlockIndex<?> block, ScreenManager screenManager) {
        if (block instanceof FilterBlock) {
            return new Filter(screenManager);
        } else if (block instanceof MultibandBlock) {
            return new MultibandDynamics(screenManager);
        } else {
            return block instanceof CompressorBlock ? new SoftKneeCompressor(screenManager) :
                    super.createLayout(block, screenManager);
        }
    }
}
