package blob.blocks;

import blob.block.BlockIndex;

/**
 * The tone shaper block of the layout tree.
 */
public abstract class ToneBlock<T> extends BlockIndex<T> {
    public ToneBlock(T effect) {
        super(effect);
    }
}
