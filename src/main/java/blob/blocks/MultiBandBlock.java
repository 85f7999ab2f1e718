package blob.blocks;

import blob.block.BlockIndex;

/**
 * The multiband strip block of the layout tree.
 */
public abstract class MultiBandBlock<T> extends BlockIndex<T> {
    public MultiBandBlock(T effect) {
        super(effect);
    }
}
