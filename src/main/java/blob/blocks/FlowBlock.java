package blob.blocks;

import blob.block.BlockIndex;

/**
 * A flow of the layout tree: its child blocks wrapped into rows.
 */
public abstract class FlowBlock<T> extends BlockIndex<T> {
    public FlowBlock(T effect) {
        super(effect);
    }
}
