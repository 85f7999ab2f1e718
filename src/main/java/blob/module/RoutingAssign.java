package blob.module;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;

/**
 * The mute group and VCA assignment of a strip: one toggle for each group and each VCA.
 */
public class RoutingAssign {
    public final ChannelController<?> controller;
    private ValueModel<Boolean>[] muteGroups;
    private ValueModel<Boolean>[] vcaAssign;

    public RoutingAssign(ChannelController<?> controller) {
        this.controller = controller;
    }

    public void setMuteGroups(ValueModel<Boolean>[] muteGroups) {
        this.muteGroups = muteGroups;
    }

    public void setVcaAssign(ValueModel<Boolean>[] vcaAssign) {
        this.vcaAssign = vcaAssign;
    }
}
