package blob.param;

import blob.mix.ServiceContext;
import blob.tree4.RootNode;
import blob.util.Pair;

/**
 * Parameter at a fixed path of the console's tree, such as one control of one channel; a slot
 * that is not enabled is not loaded when started.
 */
public class ParamSlot extends BaseParam {
    public boolean enabled = true;

    public ParamSlot(ServiceContext serviceContext) {
        super("fixedCH", serviceContext);
    }

    @Override
    public final String getTitle() {
        return getDisplayName();
    }

    @Override
    public final void start() {
        if (enabled) {
            scheduleLoad();
        }
    }

    @Override
    protected final Pair<RootNode, String> createLabel() {
        return new Pair<>(this.services.getConsole().connection, path);
    }
}
