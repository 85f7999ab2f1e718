package blob.param;

import blob.mix.ServiceContext;
import blob.tree4.RootNode;
import blob.util.Pair;

/**
 * Parameter for the mute switch of one of the console's mute groups; the index counts from 0.
 */
public class MuteGroupParam extends BaseParam {
    public int index;

    public MuteGroupParam(ServiceContext serviceContext) {
        super("mutegroup", serviceContext);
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
        return new Pair<>(this.services.getConsole().connection, "mgrp." + (index + 1) + ".mute");
    }
}
