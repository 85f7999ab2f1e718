package blob.settingitems;

import blob.config.ApplicationContext;
import blob.settings.ConfigItem;
import blob.stage.ScreenManager;

/**
 * Settings row with a text entry, stored under a key of a settings context.
 */
public class TextItem extends SettingItem {
    public TextItem(ScreenManager context, String key, ApplicationContext settings, String defaultValue) {
        super(context);
        ConfigItem.TextItem item = new ConfigItem.TextItem();
        item.binding = new ConfigItem.ContextValue<>(key, settings, settings.getString(key, defaultValue));
        setControl(item.createView(context));
    }
}
