package blob.blocks;

import blob.block.BlockIndex;

/**
 * A grid of the layout tree: its child blocks in rows and columns.
 */
public abstract class GridBlock<T> extends BlockIndex<T> {
    public GridBlock(T effect) {
        super(effect);
    }
}
