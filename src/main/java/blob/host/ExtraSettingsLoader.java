package blob.host;

import blob.config.ApplicationContext;
import blob.edit.EditContext;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * Loads the console settings that a project keeps beside its own options: the entries of the
 * project's "console" section are taken into the settings of the console's firmware line, where
 * the controller reads them.
 */
public final class ExtraSettingsLoader {
    public static final String SECTION = "console";

    private final EffectBase context;

    public ExtraSettingsLoader(EffectBase context) {
        this.context = context;
    }

    public void load(ChannelController<?> controller, EditContext editContext) {
        ApplicationContext section = editContext.properties.optChild(SECTION);
        if (section == null) {
            return;
        }
        context.getSettings().entries.putAll(section.entries);
    }
}
