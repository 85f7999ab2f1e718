package blob.surface;

import blob.settings.SettingGroup;
import blob.params.ParamEntry;
import blob.model2.ValueModel;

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
}
