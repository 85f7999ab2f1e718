package blob.decoder;

import blob.device.BaseDevice;
import blob.group.ChannelGroup;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ties channel groups of a console model to the values a reader finds them under.
 */
public abstract class BaseBinding {
    protected final BaseDevice model;
    protected final Map<ChannelGroup, Integer> bindings = new LinkedHashMap<>();

    protected BaseBinding(BaseDevice model) {
        this.model = model;
    }

    protected final void bind(ChannelGroup group, int value) {
        bindings.put(group, value);
    }
}
