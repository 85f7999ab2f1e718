/*
 * Builds the fixed routing tables: two local source nodes, selectable input targets grouped by
 * kind (1 Analog, 21 Bluetooth, 2 SD/USB), and bound parameter sections sized from the project's
 * PhoneConfig. Each input target gets its own value model, and through RouteTarget it pushes a
 * chosen strip's route into that strip's first link range. In the other direction,
 * RouteChangeListener turns a link's model code back into a (kind, id) pair with resolveRoute and
 * marks the matching target. Across the node lists, setting bit 31 on an id marks the second side
 * of a pair.
 */
package blob.input2;

import blob.layout.ChannelRange;
import blob.model2.ChangeListener;
import blob.channel.Channel;
import blob.phones.PhoneConfig;
import blob.mixer20.ChannelController;
import blob.edit.EditContext;
import blob.editor.Editor;
import blob.node2.AutomationView;
import blob.node2.AutomationView.AutomationBase;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot.Marker;
import blob.node2.Snapshot.Segment;
import blob.project.Project;
import blob.text.CommandText;
import blob.util.Pair;

import java.util.ArrayList;

public final class InputRouter extends AutomationBase<ChannelController<?>> {
    /**
     * Groups of RouteTarget options; each group's kind is a code that resolveRoute can return, so
     * RouteChangeListener finds a target by kind and id.
     */
    protected final GroupList<RouteTarget> inputSections;
    /**
     * Returned by nodesAt for every index; holds only the two terminal Local nodes.
     */
    private final GroupList<SignalNode> sourceSections;
    /**
     * RoutingController reads groups 0, 1 and 2 by position, so the addGroup order below is part
     * of the contract.
     */
    public final GroupList<BoundNode> paramSections = new GroupList<>();

    public InputRouter(final Project project) {
        super(project);

        final var source = new GroupList<SignalNode>();
        final var output = new NodeGroup<SignalNode>("Local", 0);
        final var analog = new SignalNode(0, "Analog");
        analog.terminal = true;
        output.nodes.add(analog);
        final var storage = new SignalNode(1, "SD/USB");
        storage.terminal = true;
        output.nodes.add(storage);

        source.addGroup(output);
        this.sourceSections = source;

        inputSections = new GroupList<>();

        // Ids 0-15 are the XLR inputs; 24-27 are the stereo targets that resolveRoute reaches as
        // 24 + 2*channel for device strips, so St2 L (26) is channel 1.
        final var inSection = new NodeGroup<RouteTarget>("Analog", 1);
        inputSections.addGroup(inSection);

        for (var i = 0; i < 16; ++i) {
            inSection.nodes.add(new RouteTarget(i, "XLR " + (i + 1)));
        }

        inSection.nodes.add(new RouteTarget(24, "St1 L"));
        inSection.nodes.add(new RouteTarget(25, "St1 R"));
        inSection.nodes.add(new RouteTarget(26, "St2 L"));
        inSection.nodes.add(new RouteTarget(27, "St2 R"));

        // Kind 21 is the code resolveRoute gives the last channel of a device strip range, paired
        // with id 0 here.
        final var bt = new NodeGroup<RouteTarget>("Bluetooth", 21, "BT");
        bt.nodes.add(new RouteTarget(0, "L"));
        bt.nodes.add(new RouteTarget(1, "R"));
        inputSections.addGroup(bt);

        final var sd = new NodeGroup<RouteTarget>("SD/USB", 2, "D");
        inputSections.addGroup(sd);

        for (var i = 0; i < 24; ++i) {
            sd.nodes.add(new RouteTarget(i, String.valueOf(i + 1)));
        }

        final var usb = new NodeGroup<BoundNode>("USB/SD", 0);
        final var phone = (PhoneConfig) project.model;

        // Two nodes per row, with ids counting up from 0x1410 and labels from 17; rowCount 4 gives
        // ids 0x1410-0x1417 labelled 17-24, the span MixParamHandler accepts for group 0.
        for (var i = 0; i < phone.rowCount << 1; ++i) {
            usb.nodes.add(BoundNode.create(0x1410 + i, String.valueOf(i + 17), 0, 0));
        }

        paramSections.addGroup(usb);

        final var auki = new NodeGroup<BoundNode>("Alt out", 2);

        for (var i = 0; i < phone.startCol; ++i) {
            auki.nodes.add(BoundNode.create(0x130E + i, "ALT " + (char) ('A' + i), 0, 0));
        }

        paramSections.addGroup(auki);

        final var phones = new NodeGroup<BoundNode>("Headphone", 1);

        // Each phoneType entry adds an L/R pair at consecutive ids, so entry 1 yields 0x1312 and
        // 0x1313.
        for (var i = 0; i < phone.phoneType.length; ++i) {
            phones.nodes.add(BoundNode.create(0x1310 + (i << 1), "Phones " + (i + 1) + " L", 0, 0));
            phones.nodes.add(BoundNode.create(0x1311 + (i << 1), "Phones " + (i + 1) + " R", 0, 0));
        }

        paramSections.addGroup(phones);

        // device and section must be set before any value arrives, since RouteTarget.dataChanged
        // reads both; each control is keyed by the fixed number, the target id and its group kind,
        // then registered with the render context.
        for (final var section : inputSections) {
            for (final var t : section.nodes) {
                t.device = project;
                t.section = section;
                t.control = project.bindingFactory.create(CommandText.triple(2317, t.id, section.kind), 0);
                t.control.addListener(t);
                project.getRenderContext().register(t.control);
            }
        }

        // Strips without links get no listener; for the rest only the first link's model code
        // drives RouteChangeListener.
        for (var channel : project.strips) {
            if (channel.wiring.links.length != 0)
                channel.wiring.links[0].range().modelCode().addListener(new RouteChangeListener(channel));
        }
    }

    /**
     * Writes end first, then start; RoutingController listens on the start binding, so both values
     * are in place when it fires, and the null source keeps those listeners from dispatching.
     * Example: value 12 with affixIdx 3 stores end 11 and start 3 with bit 31 set.
     */
    public static void writeParamPair(final BoundNode param, int value, int affixIdx) {
        // ids 8, 12 and 15 are written as the preceding id with the high bit set on the second value
        if (value == 8 || value == 15 || value == 12) {
            affixIdx |= 0x80000000;
            value -= 1;
        }

        param.getEndBinding().update(value, null);
        param.getStartBinding().update(affixIdx, null);
    }

    /**
     * Gives the (group code, model code) pair RouteTarget writes into a link range: Analog (1) and
     * Bluetooth (21) give model code 0, any other kind such as SD/USB (2) gives 1, the two ids
     * resolveRoute tells apart.
     */
    public static Pair<Integer, Integer> stereoPairFor(final int kind) {
        final Pair<Integer, Integer> route;
        if (kind == 1 || kind == 21) {
            //Analog
            //Bluetooth
            route = new Pair<>(0, 0);
        }
        else {
            route = new Pair<>(0, 1);
        }
        return route;
    }

    public final Pair<Integer, Integer> routeFor(final Channel ll, final int channel) {
        return resolveRoute(ll, channel, source);
    }

    @Override
    public final Segment[] segments() {
        // One segment per param section, numbered 0, 1, 2 in group order and carrying the group's
        // kind.
        final var segments = new ArrayList<Segment>();
        var z = 0;

        for (final var o : paramSections) {
            segments.add(new Segment(o.name, z++, o.kind));
        }

        return segments.toArray(new Segment[0]);
    }

    @Override
    public final GroupList<SignalNode> nodeSource(final int i) {
        // Index 0 gives the channel-out list, 1 and 2 give listen lists that differ only in the
        // Listen ids (0x39 or 0); any other index returns null. Each call builds new groups.
        if (i == 0)
            return channelOutSection();
        else if (i == 1)
            return listenSection(0x39);
        else if (i == 2)
            return listenSection(0);
        return null;
    }

    /**
     * R reuses the offset with bit 31 set, the same second-side marking used by the mix and FX
     * nodes.
     */
    private GroupList<SignalNode> listenSection(final int offset) {
        final var groups = new GroupList<SignalNode>();
        final var none = new NodeGroup<SignalNode>("None", 0);
        none.nodes.add(new SignalNode(0, "None"));
        groups.addGroup(none);

        final var mix = new NodeGroup<SignalNode>("Mixes", 7, "Mix");
        groups.addGroup(mix);
        addMixTargets(mix, source, source.model.sessionManager);
        addMixTargets(mix, source, source.model.config);

        final var listen = new NodeGroup<SignalNode>("Listen", 11, "");
        listen.nodes.add(new SignalNode(offset, "L"));
        listen.nodes.add(new SignalNode(offset | 0x80000000, "R"));
        groups.addGroup(listen);
        return groups;
    }

    /**
     * Mix nodes take each strip's layout number as id, which lets ParamCursor find them by lane;
     * the follow range is limited to two channels before its nodes are added.
     */
    public final GroupList<SignalNode> channelOutSection() {
        final var groups = new GroupList<SignalNode>();
        final var mix = new NodeGroup<SignalNode>("Ch out", 7, "Mix");
        groups.addGroup(mix);
        addMixTargets(mix, source, source.model.sessionManager);
        addMixTargets(mix, source, source.model.config);
        final var followRange = new ChannelRange(source.model.followSettings);
        followRange.length = 2;
        addMixTargets(mix, source, followRange);
        final var fx = new NodeGroup<SignalNode>("FX Rtn", 14, "FX");
        groups.addGroup(fx);

        // FX return nodes use the entry's base as id rather than a layout number.
        AutomationView.addNodes(fx, source, source.model.lock, e -> {
            var id = e.base;

            if (e.side == 1)
                id |= 0x80000000;

            return id;
        });

        return groups;
    }

    private static void addMixTargets(final NodeGroup<SignalNode> mix, final ChannelController<?> project, final ChannelRange user) {
        AutomationView.addNodes(mix, project, user, e -> {
            var id = e.channel.layout.number;

            if (e.side == 1)
                id |= 0x80000000;

            return id;
        });
    }

    @Override
    public final void applyRange(final Range e, final Object o) {
    }

    @Override
    public final void applyNode(final NodeGroup<BoundNode> u, final BoundNode e, final Batch h) {
    }

    /**
     * Device strips are those whose base range has channelId 1, and channel is the strip's offset
     * in that range. Id 0 maps to Analog or, for the last device channel, Bluetooth id 0; id 1
     * maps to SD/USB; any other id gives code 0, which matches no input section.
     */
    public static Pair<Integer, Integer> resolveRoute(final Channel user, final int id, final ChannelController<?> project) {
        final int code;
        final int number;
        final var device = user.layout.base.channelId == 1;
        final var channel = user.layout.position - user.layout.base.start;

        // Example: a device base of length 3 with the strip at offset 1 gives (1, 26), St2 L;
        // offset 2 gives (21, 0); a non-device strip at position 3 gives (1, 3), XLR 4.
        if (id == 0) {
            final var last = channel == user.layout.base.length - 1;

            if (device) {
                if (last) {
                    code = 21;
                    number = 0;
                }
                else {
                    code = 1;
                    number = 24 + (channel << 1);
                }
            }
            else {
                code = 1;
                number = user.layout.position;
            }
        }
        else if (id == 1) {
            // number is pipeline length plus twice the offset less the unlinked strips ahead of
            // this one: pipeline length 16, offset 2 and one unlinked strip before it give 16 + 2
            // = 18.
            if (device) {
                code = 2;
                var unlinked = 0;
                final var start = project.model.followSettings.start;

                for (var i = 0; i < project.model.followSettings.length; ++i) {
                    // Strips are indexed from followSettings.start, and the loop stops on reaching
                    // this strip, so only earlier strips are counted.
                    final var ch = project.strips[start + i];

                    if (ch == user) {
                        break;
                    }
                    else if (!ch.isLinked())
                        ++unlinked;
                }

                number = project.model.pipeline.length + ((channel - unlinked) << 1);
            }
            else {
                code = 2;
                number = user.layout.position;
            }
        }
        else {
            code = 0;
            number = user.layout.position;
        }

        return new Pair<>(code, number);
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }

    @Override
    public final GroupList<BoundNode> groups() {
        return paramSections;
    }

    @Override
    public final Marker[] markers() {
        return new Marker[]{new Marker(0, "Input")};
    }

    @Override
    public final GroupList<SignalNode> nodesAt(final int i) {
        return sourceSections;
    }

    @Override
    public final Editor createEditor(final ChannelController<?> project, final EditContext context) {
        return null;
    }

    /**
     * Acts only when a source is given: resolves the new model code, finds the target with the
     * matching kind and id, resets the strip's gain and writes 0x1700 plus the strip's layout
     * number into that target's control, with the target as source. RouteTarget then finds the
     * link already holds its codes and writes nothing, which ends the exchange.
     */
    final class RouteChangeListener implements ChangeListener {
        final Channel channel;

        RouteChangeListener(final Channel channel) {
            this.channel = channel;
        }

        @Override
        public final void dataChanged(final Object newValue, final Object source) {
            final var routeId = (Integer) newValue;
            final var force = source != null;

            if (force) {
                final var route = routeFor(channel, routeId);
                final var code = route.first;
                final var value = route.second;

                for (final var section : inputSections) {
                    if (section.kind == code) {
                        // Stops at the first match; code 0, or an id not present in the matching
                        // section, leaves every target unchanged.
                        for (final var option : section.nodes) {
                            if (option.id == value) {
                                RouteTarget.setChannel(channel);
                                option.control.update(0x1700 + channel.layout.number, option);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
