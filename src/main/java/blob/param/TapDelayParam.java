package blob.param;

import blob.mix.ServiceContext;
import blob.tree4.RootNode;
import blob.util.Pair;

/**
 * Parameter for the tap tempo of an effect: the index counts the effect racks from 0, and the
 * slot picks the delay of the effect, -1 standing for its first one.
 */
public class TapDelayParam extends BaseParam {
    public int index;
    public int slot = -1;

    public TapDelayParam(ServiceContext serviceContext) {
        super("fx", serviceContext);
    }

    @Override
    public final String getTitle() {
        return getDisplayName();
    }

    @Override
    public final void start() {
        scheduleLoad();
    }

    @Override
    protected final Pair<RootNode, String> createLabel() {
        String path = "fx." + (index + 1) + ".tap";
        return new Pair<>(this.services.getConsole().connection, slot < 0 ? path : path + "." + (slot + 1));
    }
}
