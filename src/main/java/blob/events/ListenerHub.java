package blob.events;

import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;

/**
 * A registry that the builders hand each value model to, so that its value is asked of the
 * console.
 */
public class ListenerHub extends HandlerRegistry {
    public void addListener(ValueModel<?> model) {
        register(model);
    }
}
