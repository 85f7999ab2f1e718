package blob.blocks;

import blob.block.BlockIndex;

/**
 * A row of the layout tree: its child blocks side by side.
 */
public abstract class RowBlock<T> extends BlockIndex<T> {
    public RowBlock(T effect) {
        super(effect);
    }
}
