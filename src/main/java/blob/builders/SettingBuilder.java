package blob.builders;

import blob.config.ApplicationContext;
import blob.settingitems.CheckboxItem;
import blob.settingitems.SettingItem;
import blob.stage.ScreenManager;

/**
 * Builds a settings row: its title, the key and settings context it is stored under, and the
 * description shown below the title.
 */
public final class SettingBuilder {
    private final String title;
    private String key;
    private ApplicationContext settings;
    private String description = "";

    private SettingBuilder(String title) {
        this.title = title;
    }

    /**
     * A row with an on/off switch.
     */
    public static SettingBuilder toggle(String title) {
        return new SettingBuilder(title);
    }

    public SettingBuilder persisted(String key, ApplicationContext settings) {
        this.key = key;
        this.settings = settings;
        return this;
    }

    public SettingBuilder description(String description) {
        this.description = description;
        return this;
    }

    public SettingItem build(ScreenManager context) {
        return new CheckboxItem(context, key, settings).setTitle(title).setDescription(description);
    }
}
