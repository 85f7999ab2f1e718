/*
 * Keeps routing state in step between local models and device events. The constructor registers an
 * EventHandler on the dispatcher and attaches a PortListener to the first link of each strip, a
 * TrackListener to each route node in routeTable, and a LevelListener to each block of sourceBank.
 * Listeners use originOfChange to tell changes apart: a non-null origin builds a route path and
 * dispatches it under "dsp". A null origin, as EventHandler and updateRoutes produce, refreshes
 * local ranges instead. EventHandler splits events by actionType into port notifications, bank
 * strip settings and route-table lookups.
 */
package blob.multiplexer;

import blob.meta.StateKey;
import blob.channel.Channel;
import blob.commands.CommandTarget;
import blob.device2.AudioDevice;
import blob.dw.Link;
import blob.processing.Processor;
import blob.handler2.HandlerRegistry;
import blob.mixer11.SqMixerController;
import blob.model2.ChangeListener;
import blob.routing.SignalMux;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.SignalNode;
import blob.routing6.SignalRouter;
import blob.routing8.ChannelBank;
import blob.util.Pair;

@StateKey(name = "srcMp")
public class SignalSourceMultiplexer {

    private static final String TAG = "Qu5_SignalSourceMultiplexer";

    final class TrackListener implements ChangeListener {
        final BoundNode route;
        final NodeGroup<BoundNode> track;

        private TrackListener(BoundNode routeNode, NodeGroup<BoundNode> track) {
            this.route = routeNode;
            this.track = track;
        }

        @Override
        public void dataChanged(Object trackPosition, Object originOfChange) {
            Integer stripIndex = (Integer) trackPosition;
            int propertyToRouteTo = route.kind().get();
            int sourceProperty = route.index().get();

            if (originOfChange != null) {
                // destination id: group kind in the high byte, node id in the low byte
                int dstId = (route.id & 0xFF) | (track.kind & 0xFF) << 8;
                CommandTarget mcmd = new CommandTarget();
                mcmd.path = blob.labels3.Labels.routePath() +"/" + sourceProperty +"/"+ propertyToRouteTo +"/"+ dstId;
                dispatcher.dispatch("dsp", mcmd);
            } else {
                if (!(propertyToRouteTo == 5 || propertyToRouteTo == 11)) return;
                GroupList<SignalNode> groups = routeTable.sourceGroups(track.kind);
                updateRoutes(sourceProperty, track.kind, route.id, groups);
            }
        }
    }

    final ChannelBank sourceBank;

    final class PortListener implements ChangeListener {

        private final Channel channel;

        private PortListener(Channel channel) {
            this.channel = channel;
        }

        @Override
        public void dataChanged(Object lnodeId, Object originOfChange) {
            final Integer lnodeId_ = (Integer) lnodeId;

            if (originOfChange != null) {

                Range routeSource = SignalMux.rangeOf(channel);
                final int dstNodeId = routeSource.start().getValue();
                final int dstNodeProperty = routeSource.end().getValue();

                Channel portCV = channel;
                // A linked channel is also linked to the strip at the next index, with negated set
                // to 1, before the command goes out.
                if (portCV.info.linked) {

                    Channel cvChannel = owner().context.strips[portCV.info.index + 1];
                    Range cvRoute = SignalMux.rangeOf(cvChannel);
                    int negated = 1;
                    SignalRouter.linkChannel(routeSource, cvRoute, negated, null);
                }

                // port destinations use kind 6 in the high byte
                int dstId = (channel.info.id & 0xFF) | 0x6 << 8;

                // A destination property of 0 is sent as source 0/0; otherwise the range's start
                // and end values name the source. For channel id 5 the destination is 0x605.
                if (dstNodeProperty == 0) {
                    CommandTarget mcmd = new CommandTarget();
                    mcmd.path = blob.labels3.Labels.routePath() +"/0/0/"+ dstId;
                    dispatcher.dispatch("dsp", mcmd);
                } else {
                    CommandTarget mcmd = new CommandTarget();
                    mcmd.path = blob.labels3.Labels.routePath() +"/"+ dstNodeId +"/"+ dstNodeProperty +"/"+ dstId;
                    dispatcher.dispatch("dsp", mcmd);
                }
            }
        }

        private SignalSourceMultiplexer owner() {
            return SignalSourceMultiplexer.this;
        }
    }

    final class LevelListener implements ChangeListener {
        private final SqMixerController channel;

        private LevelListener(SqMixerController channel) {
            this.channel = channel;
        }

        @Override
        public void dataChanged(Object v, Object originOfChange) {
            // Only null-origin changes are handled, which is how EventHandler sets these settings
            // for actionType 22.
            Integer v_ = (Integer) v; if (originOfChange != null)
                return;

            final int propertyToRouteTo = channel.primarySetting.get();
            if (!(propertyToRouteTo == 5 || propertyToRouteTo == 11)) return;

            NodeGroup<BoundNode> group = owner().routeTable.groups.byKind(22);

            if (group == null)
                return;

            // Finds the first node of the kind-22 group bound to this block's strip index and
            // refreshes its source ranges; the break stops after that one node.
            for (BoundNode routeNode : group.nodes) {
                if (routeNode.strip.index == channel.getIndex()) {
                    GroupList<SignalNode> groups = owner().routeTable.sourceGroups(
                            group.kind);
                    updateRoutes(v_, 22, routeNode.id, groups);
                    break;
                }
            }
        }

        private SignalSourceMultiplexer owner() {
            return SignalSourceMultiplexer.this;
        }
    }

    final class EventHandler extends SignalMux.BaseEventListener {

        @Override
        public String getLabel() {
            return blob.labels3.Labels.routePath();
        }

        @Override
        public void handleEvent(int value1, int value2, int actionType, int data) {
            final int control = data;
            final int sourceNodeProperty = value2;
            final int sourceNodeId = value1;

            // actionType 6 targets a port: the first strip whose id equals the control receives
            // the source through its links, and no match does nothing.
            if (actionType == 6) {
                for (Channel port : context.strips) {
                    if (port.info.id == control) {
                        SignalMux.notifyChannel(sourceNodeId, sourceNodeProperty, port.routing.links);
                        break;
                    }
                }
                return;
            }

            if (actionType == 22) {
                if (sourceBank == null)
                    return;

                final int controlId = control;
                // only even control ids address a strip
                if (controlId % 2 != 0)
                    return;

                // Each strip takes two control ids, so control 6 addresses block 3.
                final int channelToLink = controlId / 2;
                SqMixerController strip = sourceBank.blocks[channelToLink];
                // primarySetting is set before secondarySetting, so a listener on secondarySetting
                // such as LevelListener reads the new primary value; both use a null origin.
                strip.primarySetting.set(sourceNodeProperty, null);
                strip.secondarySetting.set(sourceNodeId, null);

                return;
            }

            if (routeTable == null)
                return;

            RouteTable r = routeTable;
            final int destId = control;
            // Any other actionType is looked up together with the control as a destination in the
            // route table; an unknown pair returns null and the event is dropped.
            Pair nodes = r.groups.lookup(destId, actionType);

            if (nodes != null) {
                RouteTable.applyRoute((BoundNode) nodes.second, sourceNodeId, sourceNodeProperty);
            }
        }
    }

    public final AudioDevice context;
    public final RouteTable routeTable;
    public final HandlerRegistry dispatcher;

    public SignalSourceMultiplexer(AudioDevice context) {
        this.context = context;

        dispatcher = context.getRenderContext();

        // Both are null when the device has no controller or bank. Every use below checks
        // for that first.
        routeTable = context.controller;
        sourceBank = context.sqMixer;

        dispatcher.register(new EventHandler());

        // Strips with no links get no PortListener.
        for (int i = 0; i < context.strips.length; ++i) {
            Channel channel = context.strips[i];
            Link[] nodes = channel.routing.links;
            if (nodes.length != 0)
                nodes[0].getRange().index().addListener(new PortListener(channel));
        }

        if (routeTable != null) {
            for (NodeGroup<BoundNode> group : routeTable.groups) {
                for (BoundNode routeNode : group.nodes) {
                    routeNode.index().addListener(new TrackListener(routeNode, group));
                }
            }
        }

        if (sourceBank != null) {
            for (SqMixerController channel : sourceBank.blocks) {
                channel.secondarySetting.addListener(new LevelListener(channel));
            }
        }
    }

    /**
     * Routes one destination by its property: 0 dispatches a clear command, 5 or 11 rewrites the
     * source processor's ranges and output locally, and any other value dispatches a direct route
     * from src. Local updates pass this as origin, unlike updateRoutes.
     */
    private void notifyBank(int dstId, int src, int dstNodeProperty) {
        if (dstNodeProperty == 0) {
            CommandTarget mcmd = new CommandTarget();
            mcmd.path = blob.labels3.Labels.clearPath()+"/"+ dstId +"/0/0";
            dispatcher.dispatch("dsp", mcmd);
        } else if (dstNodeProperty == 5 || dstNodeProperty == 11) {
            Channel channel = context.findChannel(src);
            Processor processor = channel.processors()[0];
            NodeGroup<BoundNode> group = context.controller.groupsForProcessor(processor).byKind(22);

            if (group == null)
                return;

            BoundNode routeNode = group.nodes.get(dstId);

            Range[] r = processor.ranges();
            // Range i gets the group kind as its end and routeNode.id + i as its start, so with id
            // 8 the second range starts at 9.
            for (int i = 0; i < r.length; ++i) {
                Range range = r[i];
                range.end().update(group.kind, this);
                range.start().update(routeNode.id+i, this);
            }

            NodeGroup<SignalNode> group2 = routeTable.groupsForChannel(channel).byKind(20);
            SignalNode node = group2.nodes.get(dstId);

            processor.output.kind().set(group2.kind, this);
            processor.output.index().set(node.id, this);
        } else {
            CommandTarget mcmd = new CommandTarget();
            mcmd.path = blob.labels3.Labels.directPath()+"/"+ src +"/0/"+ dstId;
            dispatcher.dispatch("dsp", mcmd);
        }
    }

    /**
     * Searches every group for the first node whose id equals node and that has a range. That
     * range's end is set to ledProperty and its start to notifySourceId, with a null origin. The
     * labeled break ends both loops after the first match, and no match changes nothing.
     */
    static void updateRoutes(int node, int ledProperty, int notifySourceId, GroupList<SignalNode> lightNodes) {
        outer_near_channelId: for (NodeGroup<SignalNode> stripGroup : lightNodes) {
            for (SignalNode lightNode : stripGroup.nodes) {
                if (lightNode.id != node || lightNode.range == null)
                    continue;

                // range.first supplies the ranges array and range.second picks the entry to
                // update.
                int channelIndex = lightNode.range.second;
                Range range = lightNode.range.first.ranges()[channelIndex];

                range.end().update(ledProperty, null);
                range.start().update(notifySourceId, null);

                break outer_near_channelId;
            }
        }
    }
}
