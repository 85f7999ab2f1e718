package blob.chain;

import blob.block.BlockIndex;
import blob.ng.EqPassProcessor;

/**
 * The mastering chain block of the layout tree: a tape stage, an equalizer, an enhancer and a
 * limiter, in the order the signal passes them.
 */
public abstract class MasterChain<T> extends BlockIndex<T> {
    public BlockIndex<?> tape;
    public EqPassProcessor eq;
    public BlockIndex<?> enhancer;
    public BlockIndex<?> limiter;

    public MasterChain(T effect) {
        super(effect);
    }
}
