package blob.strip4;

import blob.strip8.StripItem;
import blob.processing.Processor;
import blob.copypaste.ProcessorFactory;
import blob.stage.ScreenManager;

/**
 * Wide strip node: weight 40, 12 channels, built on a two-argument equalizer processor.
 */
public final class WideFaderControl extends BaseChannelNode {

    public WideFaderControl(StripItem part) {
        super(part);
    }

    @Override
    public final int getWeight() {
        return 40;
    }

    @Override
    protected final int channelCount() {
        return 12;
    }

    @Override
    protected final Processor<?> createFactory(ScreenManager scm) {
        return ProcessorFactory.createEqualizer(scm, 2);
    }
}
