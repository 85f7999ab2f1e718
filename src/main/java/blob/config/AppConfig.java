package blob.config;

import blob.control.FixedParam;
import blob.mix.ServiceContext;

/**
 * A setting of the application that a button sets: firing it stores its state under its key in
 * the session settings; it is on while the stored setting holds its state.
 */
public class AppConfig extends FixedParam {
    public int state;

    public AppConfig(final ServiceContext services) {
        super("appCfg", services);
    }

    @Override
    public String getTitle() {
        return "App config " + state;
    }

    @Override
    public boolean hasLevel() {
        return true;
    }

    @Override
    public float getLevel() {
        final Object stored = services.settings().get(getId());
        return stored instanceof Integer && (Integer) stored == state ? 1f : 0f;
    }

    @Override
    public void setLevel(final float level, final Object source) {
        if (level >= .5f) {
            services.settings().put(getId(), state);
            notifyChanged(true, true, false, source, 0);
        }
    }

    @Override
    public void save(final ApplicationContext settings) {
        settings.put("state", state);
    }

    @Override
    public void load(final ApplicationContext settings) {
        state = settings.getInt("state", state);
    }
}
