package blob.afc;

import blob.processors.DefaultProcessor;
import blob.stage.ScreenManager;

/**
 * The overview column of a synth channel.
 */
public final class ChannelListWidget extends DefaultProcessor {
    public ChannelListWidget(ScreenManager context) {
        super(context);
    }
}
