package blob.blocks;

import blob.block.BlockIndex;

/**
 * The crossover block of the layout tree.
 */
public abstract class CrossoverBlock<T> extends BlockIndex<T> {
    public CrossoverBlock(T effect) {
        super(effect);
    }
}
