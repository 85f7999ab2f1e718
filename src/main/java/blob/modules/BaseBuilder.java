package blob.modules;

import blob.context.BuildContext;
import blob.context.BuildController;
import blob.context.ParamBindings;
import blob.events.ListenerHub;
import blob.model2.ValueModel;
import blob.types.ParamTypes;

/**
 * Builds one section of a channel from the shared build context.
 */
public abstract class BaseBuilder<T, C> {
    protected final BuildContext context;
    protected final BuildController controller;
    protected final ParamBindings bindings;
    protected final ListenerHub handlers;
    protected final ParamTypes params;

    protected BaseBuilder(BuildContext context) {
        this.context = context;
        this.controller = context.controller;
        this.bindings = controller.bindings;
        this.handlers = context.handlers;
        this.params = context.paramIds;
    }

    public abstract T build();

    /**
     * A toggle bound to the key, not yet handed to the registry.
     */
    protected final ValueModel<Boolean> resolve(String key, boolean value) {
        return bindings.toggle(key, value);
    }
}
