package blob.bindings;

import blob.config.ApplicationContext;
import blob.param.ParamFactory;

/**
 * A text value kept under a key of a configuration; every update is written there.
 */
public final class ChoiceValue extends ParamFactory<String> {
    private final String key;
    private final ApplicationContext context;

    public ChoiceValue(final String key, final ApplicationContext context, final String defaultValue) {
        super(context.getString(key, defaultValue));
        this.key = key;
        this.context = context;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public void update(final String newValue, final Object source) {
        context.putString(key, newValue);
        super.update(newValue, source);
    }
}
