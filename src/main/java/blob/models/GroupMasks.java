package blob.models;

import blob.binding.Binding;
import blob.dw.ChannelParams;

/**
 * The group section of a channel given by bit masks: one binding per group and one per mute
 * group, each a bit of a shared mask; they are its primary and its secondary values, and the
 * channel copy's solos and mutes.
 */
public class GroupMasks extends ChannelParams {
    public GroupMasks(Object owner) {
        super(owner);
    }

    public void setGroups(Binding[] groups) {
        setPrimaryValues(groups);
        solos = groups;
    }

    public void setMuteGroups(Binding[] muteGroups) {
        setSecondaryValues(muteGroups);
        mutes = muteGroups;
    }
}
