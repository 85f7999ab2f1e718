package blob.block;

import blob.model2.ValueModel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing block of an effect or channel (a reverb, a delay, an equalizer): its name and group
 * and its parameters by key.
 */
public abstract class BlockIndex<T> {
    protected final T effect;
    private final Map<String, ValueModel<?>> params = new LinkedHashMap<>();

    public BlockIndex(T effect) {
        this.effect = effect;
    }

    /**
     * Adds the block's own parameters.
     */
    public abstract void init();

    public abstract String getName();

    public abstract String getGroup();

    public T getEffect() {
        return effect;
    }

    public void addParam(String key, ValueModel<?> param) {
        params.put(key, param);
    }

    /**
     * The parameter under the key, or null where the block has none.
     */
    @SuppressWarnings("unchecked")
    public <V> ValueModel<V> getParam(String key) {
        return (ValueModel<V>) params.get(key);
    }

    public Map<String, ValueModel<?>> getParams() {
        return Collections.unmodifiableMap(params);
    }
}
