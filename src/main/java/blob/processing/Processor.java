package blob.processing;

import blob.model2.ValueModel;
import blob.node2.Range;
import blob.tree4.TypedKey;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A processing block of a channel: its name, its on switch, the channel ranges it covers and its
 * parameters by key.
 */
public class Processor {

    public final String name;
    public ValueModel<Boolean> enabled;
    private Range[] ranges = new Range[0];
    private final Map<String, ValueModel<?>> params = new LinkedHashMap<>();

    public Processor() {
        this(null);
    }

    public Processor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Range[] ranges() {
        return ranges;
    }

    public Range[] getRanges() {
        return ranges;
    }

    public void setRanges(Range[] ranges) {
        this.ranges = ranges;
    }

    public void putParam(String key, ValueModel<?> param) {
        params.put(key, param);
    }

    @SuppressWarnings("unchecked")
    public <T> ValueModel<T> getParam(String key) {
        return (ValueModel<T>) params.get(key);
    }

    public <T> ValueModel<T> getParam(TypedKey<T> key) {
        return getParam(key.name);
    }
}
