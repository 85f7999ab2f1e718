package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a compressor module.
 */
public class CompressorSettings extends ModuleSettings {
    public final ValueModel<Float> amount;
    public final ValueModel<Float> depth;
    public final ValueModel<Float> mode;
    public final ValueModel<Boolean> blend;
    public final ValueModel<Float> balance;
    public final ValueModel<Boolean> linked;

    public CompressorSettings() {
        super("compressor", "Compressor");
        amount = value("amount", 0f);
        depth = value("depth", 0f);
        mode = value("mode", 0f);
        blend = value("blend", false);
        balance = value("balance", 0f);
        linked = value("linked", false);
    }
}
