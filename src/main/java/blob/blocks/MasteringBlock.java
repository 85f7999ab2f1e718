package blob.blocks;

import blob.block.BlockIndex;

/**
 * The mastering block of the layout tree: compressor, equalizer and level.
 */
public abstract class MasteringBlock<T> extends BlockIndex<T> {
    public MasteringBlock(T effect) {
        super(effect);
    }
}
