package blob.blocks;

import blob.block.BlockIndex;

/**
 * The reverb block of the layout tree.
 */
public abstract class ReverbBlock<T> extends BlockIndex<T> {
    public ReverbBlock(T effect) {
        super(effect);
    }
}
