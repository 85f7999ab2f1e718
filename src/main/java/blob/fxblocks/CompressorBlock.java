package blob.fxblocks;

import blob.block.BlockIndex;

/**
 * The compressor block of an effect's layout tree.
 */
public abstract class CompressorBlock<T> extends BlockIndex<T> {
    public CompressorBlock(T effect) {
        super(effect);
    }
}
