package blob.surface;

import blob.settings.ConfigItem;
import blob.settings.SettingGroup;
import blob.params.ParamEntry;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a console that offers its settings as titled groups of items.
 */
public interface SettingsPage {

    List<SettingGroup<ParamEntry<?>>> getParamGroups();

    /**
     * The value of the setting with the given id.
     */
    ValueModel getValue(String name);

    /**
     * Every setting of the groups, in order, as a settings-form item of the kind its value takes:
     * a checkbox for a switch, a choice for a number, a slider for a level, else a text field.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    default List<ConfigItem<?>> values() {
        List<ConfigItem<?>> items = new ArrayList<>();
        for (SettingGroup<ParamEntry<?>> group : getParamGroups()) {
            for (ParamEntry<?> entry : group) {
                Object value = entry.value != null ? entry.value.getValue() : null;
                ConfigItem item;
                if (value instanceof Boolean) {
                    item = ConfigItem.checkbox(entry.title);
                } else if (value instanceof Integer) {
                    item = ConfigItem.choice(entry.title);
                } else if (value instanceof Float) {
                    item = ConfigItem.slider(entry.title);
                } else {
                    item = ConfigItem.text(entry.title);
                }
                item.binding = entry.value;
                item.description = entry.description;
                items.add(item);
            }
        }
        return items;
    }
}
