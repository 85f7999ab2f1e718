/*
 * On any change, recomputes derived group states from the console's strips. Each mute group's mute
 * model is set true only when the group has members and none of them is enabled. Each DCA strip's
 * enabled model is set false only in that same case, so a DCA with no members stays enabled.
 * Membership comes from per-strip flag arrays indexed by group number. A strip counts only if it
 * has both mute info and a group assignment.
 */
package blob.layout5;

import blob.util.ObservableRegistry;
import blob.console.Console;
import blob.project.Project;
import blob.channel.Channel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class ChannelStateSync implements ChangeListener {
    public final Console host;

    public ChannelStateSync(Project project) {
        this.host = project;
    }

    @Override
    public final void dataChanged(Object value, Object source) {
        // The value and source of the change are not used; every group is recomputed from scratch.
        int i;
        for (i = 0; i < this.host.muteGroups.length; ++i) {
            final int g = i;
            List<Channel> members = this.collectChannels(g, strip -> strip.muteInfo.groupStates);
            this.host.muteGroups[g].mute.update(Boolean.valueOf(noneEnabled(members)), null);
        }

        for (i = 0; i < this.host.model.dcas.length; ++i) {
           final int id = i;
           List<Channel> members = this.collectChannels(id, strip -> strip.groupAssignment.bindings);
           // The DCA strip index is dcas.offset plus the DCA number; with offset 40, DCA 2 updates
           // strip 42.
           this.host.strips[this.host.model.dcas.offset + id].state.enabledModel.update(Boolean.valueOf(!noneEnabled(members)), null);
        }

    }

    private List<Channel> collectChannels(int id, ObservableRegistry.Lookup<ValueModel<Boolean>[], Channel> flagsMapping) {
        List<Channel> strips = new ArrayList<>();
        Channel[] allStrips;
        int length = (allStrips = this.host.strips).length;

        for (int position = 0; position < length; ++position) {
            Channel strip = allStrips[position];
            // The null checks come first, so the flag lookup only runs on strips that have both
            // parts. The flag array must have an entry at id, or ArrayIndexOutOfBoundsException is
            // thrown.
            if (strip.muteInfo != null && strip.groupAssignment != null && flagsMapping.get(strip)[id].getValue()) {
                strips.add(strip);
            }
        }

        return strips;
    }

    private static boolean noneEnabled(List<Channel> members) {
        // An empty list returns false. An empty mute group is therefore set false and an empty DCA
        // is set true.
        if (members.isEmpty()) {
            return false;
        }
        for (Channel member : members) {
            if (member.state.enabledModel.getValue().booleanValue()) {
                return false;
            }
        }
        return true;
    }
}
