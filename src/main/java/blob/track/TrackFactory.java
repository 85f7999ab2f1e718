package blob.track;

import blob.factory.GroupFactory;
import blob.group.ChannelGroup;
import blob.groups.GroupBuilder;
import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;

import java.util.Collections;

/**
 * Makes the routing track groups of a console's channel groups, one track per strip.
 */
public final class TrackFactory implements GroupFactory {
    private final ChannelController<?> stage;

    public TrackFactory(ChannelController<?> stage) {
        this.stage = stage;
    }

    @Override
    public NodeGroup<SignalNode> createGroup(int color, ChannelGroup group, boolean linked, boolean reversed) {
        NodeGroup<SignalNode> tracks = new NodeGroup<>(group.name, color);
        AutomationView.bindGroup(tracks, stage, group);
        tracks.linked = linked;
        if (reversed) {
            Collections.reverse(tracks.nodes);
        }
        return tracks;
    }

    /**
     * A group of the given kind, named after the channel group, with one track per strip.
     */
    public NodeGroup<SignalNode> build(int kind, ChannelGroup group) {
        return new GroupBuilder(stage).build(kind, group);
    }
}
