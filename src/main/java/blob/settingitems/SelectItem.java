package blob.settingitems;

import blob.config.ApplicationContext;
import blob.options.Option;
import blob.settings.ConfigItem;
import blob.stage.ScreenManager;

/**
 * Settings row with a choice of one option, stored as the option's number under a key of a
 * settings context.
 */
public class SelectItem extends SettingItem {
    private final ScreenManager context;
    private final String key;
    private final ApplicationContext settings;

    public SelectItem(ScreenManager context, String key, ApplicationContext settings) {
        super(context);
        this.context = context;
        this.key = key;
        this.settings = settings;
    }

    public SelectItem setOptions(Option[] options) {
        ConfigItem.ChoiceItem item = new ConfigItem.ChoiceItem();
        item.title = titleLabel.getText();
        item.options = options;
        item.bind(key, settings);
        setControl(item.createView(context));
        return this;
    }
}
