package blob.settingitems;

import blob.clrouting.Attachable;
import blob.config.ApplicationContext;
import blob.settings.ConfigItem;
import blob.stage.ScreenManager;

/**
 * Settings row with an on/off switch, stored under a key of a settings context. The listener
 * hears of every change.
 */
public class CheckboxItem extends SettingItem {
    public Attachable listener;

    public CheckboxItem(ScreenManager context, String key, ApplicationContext settings) {
        super(context);
        ConfigItem.Checkbox item = new ConfigItem.Checkbox();
        item.bind(key, settings);
        item.binding.addListener((value, source) -> {
            if (listener != null) {
                listener.onClick(0);
            }
        });
        setControl(item.createView(context));
    }
}
