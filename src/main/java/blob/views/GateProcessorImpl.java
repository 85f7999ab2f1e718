package blob.views;

import blob.node.GateProcessor;
import blob.stage.ScreenManager;

/**
 * The gate bar of this console's overview.
 */
public final class GateProcessorImpl extends GateProcessor {
    public GateProcessorImpl(final ScreenManager context) {
        super(context);
    }
}
