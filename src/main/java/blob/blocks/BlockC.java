package blob.blocks;

import blob.block.BlockIndex;

/**
 * The first auxiliary insert block of a mixer layout.
 */
public abstract class BlockC<T> extends BlockIndex<T> {
    public BlockC(T effect) {
        super(effect);
    }
}
