package blob.blocks;

import blob.block.BlockIndex;

/**
 * The mixer block of the layout tree.
 */
public abstract class MixerBlock<T> extends BlockIndex<T> {
    public MixerBlock(T effect) {
        super(effect);
    }
}
