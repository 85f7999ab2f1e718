package blob.models;

import blob.binding.Binding;
import blob.dw.ChannelParams;

/**
 * The group section of a channel given by bit masks: one binding per group and one per mute
 * group, each a bit of a shared mask.
 */
public class GroupMasks extends ChannelParams {
    private Binding[] groups = new Binding[0];
    private Binding[] muteGroups = new Binding[0];

    public GroupMasks(Object owner) {
        super(owner);
    }

    public void setGroups(Binding[] groups) {
        this.groups = groups;
    }

    public void setMuteGroups(Binding[] muteGroups) {
        this.muteGroups = muteGroups;
    }
}
