package blob.binding;

import blob.config.ApplicationContext;
import blob.param.ParamFactory;

/**
 * A value kept under a key of a configuration: read from it when made, written back on every
 * update.
 */
public class SettingBinding<T> extends ParamFactory<T> {
    private final String key;
    private final ApplicationContext context;

    public SettingBinding(final String key, final ApplicationContext context) {
        this(key, context, null);
    }

    public SettingBinding(final String key, final ApplicationContext context, final T defaultValue) {
        super(read(context, key, defaultValue));
        this.key = key;
        this.context = context;
    }

    /**
     * The stored value, as a number of the default's kind where the default is a number.
     */
    @SuppressWarnings("unchecked")
    private static <T> T read(final ApplicationContext context, final String key, final T defaultValue) {
        final Object value = context.getValue(key);
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number && defaultValue instanceof Float) {
            return (T) Float.valueOf(((Number) value).floatValue());
        }
        if (value instanceof Number && defaultValue instanceof Integer) {
            return (T) Integer.valueOf(((Number) value).intValue());
        }
        return (T) value;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void update(final T newValue, final Object source) {
        onChanged(newValue, source);
    }

    /**
     * Stores the new value under the key and tells the listeners.
     */
    public void onChanged(final T value, final Object source) {
        context.putValue(key, value);
        super.update(value, source);
    }
}
