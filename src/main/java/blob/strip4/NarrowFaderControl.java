package blob.strip4;

import blob.strip8.StripItem;
import blob.processing.Processor;
import blob.copypaste.ProcessorFactory;
import blob.stage.ScreenManager;

/**
 * Narrow strip node: weight 10, 10 channels, built on a two-argument compressor processor.
 */
public final class NarrowFaderControl extends BaseChannelNode {

    public NarrowFaderControl(StripItem part) {
        super(part);
    }

    @Override
    public final int getWeight() {
        return 10;
    }

    @Override
    protected final int channelCount() {
        return 10;
    }

    @Override
    protected final Processor<?> createFactory(ScreenManager scm) {
        return ProcessorFactory.createCompressor(scm, 2);
    }
}
