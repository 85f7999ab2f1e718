package blob.blocks;

import blob.block.BlockIndex;

/**
 * The channel strip block of the layout tree.
 */
public abstract class ChannelBlock<T> extends BlockIndex<T> {
    public ChannelBlock(T effect) {
        super(effect);
    }
}
