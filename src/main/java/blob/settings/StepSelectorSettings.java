package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a step selector module.
 */
public class StepSelectorSettings extends ModuleSettings {
    public final ValueModel<Float> floor;
    public final ValueModel<Float> ceiling;

    public StepSelectorSettings() {
        super("stepSelector", "Step Selector");
        floor = value("floor", 0f);
        ceiling = value("ceiling", 0f);
        value("step", 0f);
    }
}
