package blob.blocks;

import blob.block.BlockIndex;

/**
 * The dynamics group block of the layout tree: compressor, gate and level.
 */
public abstract class DynamicsGroupBlock<T> extends BlockIndex<T> {
    public DynamicsGroupBlock(T effect) {
        super(effect);
    }
}
