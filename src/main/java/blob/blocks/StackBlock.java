package blob.blocks;

import blob.block.BlockIndex;

/**
 * A stack of the layout tree: its child blocks one over another.
 */
public abstract class StackBlock<T> extends BlockIndex<T> {
    public StackBlock(T effect) {
        super(effect);
    }
}
