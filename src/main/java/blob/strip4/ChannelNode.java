/*
 * Input source selector that supplies list 2 from SourceFactory and posts each picked row with
 * message code 11.
 */
package blob.strip4;

import blob.stage.ScreenManager;
import blob.list.ListSource;
import blob.source.SourceFactory;
import blob.strip8.StripItem;

/**
 * An input source selector.
 */
public final class ChannelNode extends BaseChannelNode {
    public ChannelNode(final StripItem stripItem) {
        super(stripItem);
    }

    @Override
    protected final int channelCount() {
        return 11;
    }

    @Override
    protected final ListSource<?> createSource(final ScreenManager manager) {
        return SourceFactory.create(manager, 2);
    }
}
