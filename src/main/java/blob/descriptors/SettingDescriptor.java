package blob.descriptors;

import blob.binding4.BindingPair;
import blob.choice.ChoiceType;

/**
 * One setting offered by a mixer or a layout: its key and label, the choices it takes (none for
 * an on/off setting), its default and the property it is bound to.
 */
public class SettingDescriptor {
    public String key;
    public String label;
    public String description;
    public ChoiceType choices;
    public boolean defaultValue;
    public boolean advanced;
    public BindingPair<Boolean> property;

    public String getDescription() {
        return description;
    }

    public boolean isAdvanced() {
        return advanced;
    }
}
