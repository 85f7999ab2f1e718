package blob.settings;

import blob.model2.ValueModel;

/**
 * Settings of a one-knob module.
 */
public class OneKnobSettings extends ModuleSettings {
    public final ValueModel<Boolean> amount;

    public OneKnobSettings() {
        super("oneKnob", "One Knob");
        amount = value("amount", false);
    }
}
