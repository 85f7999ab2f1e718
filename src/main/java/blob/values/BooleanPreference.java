package blob.values;

import blob.config.ApplicationContext;
import blob.param.ParamFactory;

/**
 * An on/off value kept under a key of a settings context; every update is written there.
 */
public class BooleanPreference extends ParamFactory<Boolean> {
    private final String key;
    private final ApplicationContext settings;

    public BooleanPreference(String key, ApplicationContext settings, boolean defaultValue) {
        super(settings.getBoolean(key, defaultValue));
        this.key = key;
        this.settings = settings;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void update(Boolean newValue, Object source) {
        settings.putValue(key, newValue);
        super.update(newValue, source);
    }
}
