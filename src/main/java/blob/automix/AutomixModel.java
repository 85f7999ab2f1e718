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

    /**
     * Whether automix is on: the enabled switch of the first group.
     */
    default ValueModel<Boolean> automixEnabled() {
        return getGroups()[0].getEnabled();
    }
}
