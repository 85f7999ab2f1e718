package blob.me;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An effect of the engine: its name and its parameters by key, made by initParams in the knob
 * slots of its params.
 */
public abstract class EffectBase {
    protected final EffectParams params;
    private final Map<String, Control> parameters = new LinkedHashMap<>();

    protected EffectBase(EffectParams params) {
        this.params = params;
    }

    /**
     * Makes the effect's parameters anew.
     */
    public void initParams() {
        parameters.clear();
    }

    protected void addParameter(String key, Control control) {
        parameters.put(key, control);
    }

    public Map<String, Control> getParameters() {
        return Collections.unmodifiableMap(parameters);
    }

    public abstract String getName();
}
