package blob.blocks;

import blob.block.BlockIndex;

/**
 * A group of the layout tree: its child blocks in one frame.
 */
public abstract class GroupBlock<T> extends BlockIndex<T> {
    public GroupBlock(T effect) {
        super(effect);
    }
}
