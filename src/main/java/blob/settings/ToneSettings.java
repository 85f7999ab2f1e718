package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a tone module.
 */
public class ToneSettings extends ModuleSettings {
    public final ValueModel<Float> amount;
    public final ValueModel<Float> depth;
    public final ValueModel<Float> blend;

    public ToneSettings() {
        super("tone", "Tone");
        amount = value("amount", 0f);
        depth = value("depth", 0f);
        blend = value("blend", 0f);
    }
}
