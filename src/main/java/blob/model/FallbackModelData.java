package blob.model;

import blob.effect.EffectBase;

/**
 * The console state of a model variant whose type code the firmware handler does not know; it is
 * laid out and read as the others are.
 */
public class FallbackModelData extends ModelData {
    public FallbackModelData(final EffectBase firmware) {
        super(firmware);
    }
}
