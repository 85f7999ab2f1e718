package blob.views;

import blob.processors.DefaultProcessor;
import blob.stage.ScreenManager;

/**
 * The overview column of a channel of this console.
 */
public final class ChannelWidget extends DefaultProcessor {
    public ChannelWidget(ScreenManager context) {
        super(context);
    }
}
