package blob.blocks;

import blob.block.BlockIndex;

/**
 * The reverb insert block of a mixer layout.
 */
public abstract class BlockH<T> extends BlockIndex<T> {
    public BlockH(T effect) {
        super(effect);
    }
}
