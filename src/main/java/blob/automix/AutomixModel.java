package blob.automix;

import blob.params.ParamEntry;
import blob.settings.SettingGroup;
import blob.model2.ValueModel;

import java.util.List;

/**
 * A mixer's automix: its groups, their channels, the selected group and the global parameters.
 */
public interface AutomixModel {
    List<AutomixChannel> getAllChannels();

    ValueModel<Integer> getSelection();

    AutomixGroup[] getGroups();

    List<SettingGroup<ParamEntry<?>>> getParamGroups();
}
