package blob.values;

import blob.choice.ChoiceType;
import blob.config.ApplicationContext;
import blob.param.ParamFactory;
import blob.style.ColorValue;

/**
 * A whole number kept under a key of a settings context; every update is written there. With a
 * choice type, the number is one of its options and a missing key reads as the type's default.
 */
public class IntPreference extends ParamFactory<Integer> {
    private final String key;
    private final ApplicationContext settings;
    private final ChoiceType type;

    public IntPreference(String key, ApplicationContext settings) {
        this(key, settings, null);
    }

    public IntPreference(String key, ApplicationContext settings, ChoiceType type) {
        super(settings.getInt(key, type != null ? (int) type.getDefault() : 0));
        this.key = key;
        this.settings = settings;
        this.type = type;
    }

    @Override
    public String getLabel() {
        return key;
    }

    @Override
    public ColorValue getStyle() {
        return type != null ? type : super.getStyle();
    }

    @Override
    public void update(Integer newValue, Object source) {
        settings.putValue(key, newValue);
        super.update(newValue, source);
    }
}
