package blob.module;

import blob.block.BlockIndex;
import blob.fx.CompressorParams;
import blob.fx.LevelParams;
import blob.ng.EqHighpassProcessor;

/**
 * The dynamics group block: its compressor, gate and level sections.
 */
public abstract class DynamicsGroupParams<T> extends BlockIndex<T> {
    public CompressorParams compParams;
    public EqHighpassProcessor gateParams;
    public LevelParams levelParams;

    public DynamicsGroupParams(T effect) {
        super(effect);
    }
}
