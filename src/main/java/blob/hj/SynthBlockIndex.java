package blob.hj;

import blob.block.BlockIndex;

/**
 * The block of a synth voice in the layout tree.
 */
public abstract class SynthBlockIndex<T> extends BlockIndex<T> {
    public SynthBlockIndex(T effect) {
        super(effect);
    }
}
