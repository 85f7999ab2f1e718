package blob.model;

import blob.effect.EffectBase;

/**
 * The console state of the model variant with type code 1; it is laid out and read as the others
 * are.
 */
public class AlternateModelData extends ModelData {
    public AlternateModelData(final EffectBase firmware) {
        super(firmware);
    }
}
