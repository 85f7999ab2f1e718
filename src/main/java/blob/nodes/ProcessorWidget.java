package blob.nodes;

import blob.processors.DefaultProcessor;
import blob.stage.ScreenManager;

/**
 * The overview column of this console.
 */
public final class ProcessorWidget extends DefaultProcessor {
    public ProcessorWidget(ScreenManager context) {
        super(context);
    }
}
