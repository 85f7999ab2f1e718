/*
 * Static helpers that each add one fixed entry to a Handles menu, passing a numeric code, a title,
 * a key string and 0. ToggleState ties one indexed bit of a Setting to a Boolean value model.
 */
package blob.menu;

import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.settings.Setting;
import blob.util.MenuHost;

public final class MenuActions {

    public static void addMuteGroups(Handles handles) {
        handles.addItem(3, "Mute Groups", "buttons", 0);
    }

    public static void addCopy(Handles handles) {
        handles.addItem(47, "Copy", "copy", 0);
    }

    public static void addPaste(Handles handles) {
        handles.addItem(1, "Paste", "paste", 0);
    }

    public static void addReset(Handles handles) {
        handles.addItem(17, "Reset", "undo", 0);
    }

    public static final class ToggleState {
        public final Setting setting;
        public final ValueModel<Boolean> enabled;
        public final int index;
        /**
         * Set by callers; it starts null.
         */
        public MenuHost.MenuOwner<Boolean> binding;

        public ToggleState(Setting setting, int index) {
            this.setting = setting;
            this.index = index;
            // The model is seeded once from whether the setting's bit at index is set.
            this.enabled = ParamFactory.create(setting.isSet(index));
        }
    }
}
