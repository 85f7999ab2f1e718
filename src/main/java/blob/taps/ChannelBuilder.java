package blob.taps;

import blob.context.BuildContext;
import blob.context.ParamBindings;
import blob.events.ListenerHub;

/**
 * Builds the tap chain of one channel; enabled adds the shared pan and hasReturn the return
 * switch.
 */
public abstract class ChannelBuilder<T extends BuildContext> {
    protected final T context;
    protected final ParamBindings bindings;
    protected final ListenerHub handlers;
    public boolean enabled;
    public boolean hasReturn;

    protected ChannelBuilder(T context) {
        this.context = context;
        this.bindings = context.controller.bindings;
        this.handlers = context.handlers;
    }

    public abstract TapChain build();
}
