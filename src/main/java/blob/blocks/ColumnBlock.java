package blob.blocks;

import blob.block.BlockIndex;

/**
 * A column of the layout tree: its child blocks one under another.
 */
public abstract class ColumnBlock<T> extends BlockIndex<T> {
    public ColumnBlock(T effect) {
        super(effect);
    }
}
