package blob.patchbay;

import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.mixer20.ChannelController;
import blob.node2.AutomationView;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Snapshot;

import java.util.List;
import java.util.function.Function;

/**
 * Patch routing: input buses that feed the patch and output buses whose ports pick their sources.
 */
public final class PatchRouting {
    private PatchRouting() {
    }

    /**
     * Adds one node for each strip of the section, numbered by its position and named by the given
     * function.
     */
    public static void fillGroup(NodeGroup<SignalNode> group, ChannelController<?> mixer, ChannelRange section, Function<Channel, String> names) {
        List<Channel> strips = mixer.getStripsForSection(section);
        for (int i = 0; i < strips.size(); i++) {
            Channel strip = strips.get(i);
            SignalNode node = new SignalNode(i, names.apply(strip));
            node.channel = strip;
            group.nodes.add(node);
        }
    }

    /**
     * A routing view made of buses: each input bus is a marker with its channels, and each output
     * bus a segment whose ports choose from its sources.
     */
    public abstract static class Model<T extends ChannelController<?>> extends AutomationView.AutomationBase<T> {
        protected Model(T source) {
            super(source);
        }

        public abstract Bus.InputBus[] getInputBuses();

        public abstract Bus.OutputBus[] getOutputBuses();

        public abstract GroupList<SignalNode> getInputChannels(int busIndex);

        /**
         * The sources the ports of the output bus group can pick from.
         */
        public abstract GroupList<SignalNode> getOutputChannels(int busIndex);

        @Override
        public final Snapshot.Marker[] markers() {
            Bus.InputBus[] buses = getInputBuses();
            Snapshot.Marker[] markers = new Snapshot.Marker[buses.length];
            for (int i = 0; i < buses.length; i++) {
                markers[i] = new Snapshot.Marker(buses[i].index, buses[i].name);
            }
            return markers;
        }

        @Override
        public final Snapshot.Segment[] segments() {
            Bus.OutputBus[] buses = getOutputBuses();
            Snapshot.Segment[] segments = new Snapshot.Segment[buses.length];
            for (int i = 0; i < buses.length; i++) {
                segments[i] = new Snapshot.Segment(buses[i].name, buses[i].index, buses[i].group);
            }
            return segments;
        }

        @Override
        public final GroupList<SignalNode> nodesAt(int busIndex) {
            return getInputChannels(busIndex);
        }

        @Override
        public final GroupList<SignalNode> nodeSource(int kind) {
            return getOutputChannels(kind);
        }
    }
}
