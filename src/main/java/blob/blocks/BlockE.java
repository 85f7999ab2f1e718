package blob.blocks;

import blob.block.BlockIndex;

/**
 * The third auxiliary insert block of a mixer layout.
 */
public abstract class BlockE<T> extends BlockIndex<T> {
    public BlockE(T effect) {
        super(effect);
    }
}
