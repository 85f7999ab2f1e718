package blob.views;

import blob.node.DynamicProcessor;
import blob.stage.ScreenManager;

/**
 * The dynamics bar of this console's overview.
 */
public final class DynamicProcessorImpl extends DynamicProcessor {
    public DynamicProcessorImpl(final ScreenManager context) {
        super(context);
    }
}
