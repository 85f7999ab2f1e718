package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a detector module.
 */
public class DetectorSettings extends ModuleSettings {
    public final ValueModel<Float> amount;
    public final ValueModel<Float> floor;
    public final ValueModel<Float> ceiling;
    public final ValueModel<Float> depth;

    public DetectorSettings() {
        super("detector", "Detector");
        amount = value("amount", 0f);
        floor = value("floor", 0f);
        ceiling = value("ceiling", 0f);
        depth = value("depth", 0f);
    }
}
