package blob.blocks;

import blob.block.BlockIndex;

/**
 * The synth insert block of a mixer layout.
 */
public abstract class BlockK<T> extends BlockIndex<T> {
    public BlockK(T effect) {
        super(effect);
    }
}
