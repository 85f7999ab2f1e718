package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a filter module.
 */
public class FilterSettings extends ModuleSettings {
    public final ValueModel<Float> amount;
    public final ValueModel<Float> depth;
    public final ValueModel<Integer> enabled;

    public FilterSettings() {
        super("filter", "Filter");
        amount = value("amount", 0f);
        depth = value("depth", 0f);
        enabled = value("enabled", 0);
    }
}
