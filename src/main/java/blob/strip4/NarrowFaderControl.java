/*
 * Narrow channel node with weight 10, channelCount 10, and a list source from SourceFactory with
 * argument 2.
 */
package blob.strip4;

import blob.strip8.StripItem;
import blob.list.ListSource;
import blob.source.SourceFactory;
import blob.stage.ScreenManager;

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
    protected final ListSource<?> createSource(ScreenManager scm) {
        return SourceFactory.create(scm, 2);
    }
}
