package blob.sqfx;

import blob.block.BlockIndex;
import blob.mixer11.SqMixerController;

/**
 * Base of the effect blocks of an FX rack slot; a block is known by the effect type number the
 * console gives it, and its parameters are added by the slot's parameter table.
 */
public abstract class SqFxCommon extends BlockIndex<SqMixerController> {

    /**
     * Settings that some effect types are built with.
     */
    public static class Config {
    }

    public final int type;

    protected SqFxCommon(final SqMixerController slot, final int type) {
        super(slot);
        this.type = type;
    }

    @Override
    public void init() {
    }

    @Override
    public String getName() {
        return "FX " + type;
    }

    @Override
    public String getGroup() {
        return "FX";
    }
}
