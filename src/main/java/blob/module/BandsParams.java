package blob.module;

import blob.blocks.BandsBlock;
import blob.effect.ParamControl;

/**
 * The band filter block: the filters of its bands, one for each band a panel selects.
 */
public abstract class BandsParams<T> extends BandsBlock<T> {
    public ParamControl[] presets = new ParamControl[0];

    public BandsParams(T effect) {
        super(effect);
    }
}
