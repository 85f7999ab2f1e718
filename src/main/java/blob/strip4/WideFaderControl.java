/*
 * Wide channel node with weight 40, channelCount 12, and a list source from SourceFactory with
 * argument 2.
 */
package blob.strip4;

import blob.strip8.StripItem;
import blob.list.ListSource;
import blob.source.SourceFactory;
import blob.stage.ScreenManager;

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
    protected final ListSource<?> createSource(ScreenManager scm) {
        return SourceFactory.create(scm, 2);
    }
}
