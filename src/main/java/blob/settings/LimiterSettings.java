package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a limiter module.
 */
public class LimiterSettings extends ModuleSettings {
    public final ValueModel<Float> floor;
    public final ValueModel<Float> ceiling;
    public final ValueModel<Integer> depth;
    public final ValueModel<Integer> enabled;

    public LimiterSettings() {
        super("limiter", "Limiter");
        floor = value("floor", 0f);
        ceiling = value("ceiling", 0f);
        depth = value("depth", 0);
        enabled = value("enabled", 0);
    }
}
