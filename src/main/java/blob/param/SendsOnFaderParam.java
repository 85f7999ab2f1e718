package blob.param;

import blob.mix.ServiceContext;
import blob.model2.ValueModel;
import blob.tree4.RootNode;
import blob.util.Pair;

/**
 * Parameter for sends on fader of one mix; the index counts from 0, and -1 stands for the mix
 * that is selected. The state tells whether sends on fader is on for that mix.
 */
public class SendsOnFaderParam extends BaseParam {
    public int index;
    public final ValueModel<Boolean> state = ParamFactory.create(Boolean.FALSE);

    public SendsOnFaderParam(ServiceContext serviceContext) {
        super("sendsOnFader", serviceContext);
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
        return new Pair<>(this.services.getConsole().connection, index < 0 ? "sof" : "sof." + (index + 1));
    }
}
