/*
 * Builds the routing model for a stage engine whose model is a DeviceInfo. Its parts are a
 * DeviceLayout config, a SignalRouter whose incoming data parseRouting spreads over the I/O port
 * strips, a fixed tree of input route nodes, a tree of output route nodes, and a RoutingParser per
 * output group. Each parser gets its own DataBuffer sized as that group's node count times the
 * wide codec's 5 units. Both trees are built once in the constructor and returned as they are,
 * while nodeSource assembles a new list on each call from shared inputRoutes groups and track
 * factory output.
 */
package blob.routing6;

import blob.util.ValueFormat;
import blob.bits.BitReader;
import blob.channel.Channel;
import blob.ez.AbstractStageEngine;
import blob.mixer6.ChannelMapperIds;
import blob.track.TrackFactory;
import blob.device.DeviceInfo;
import blob.node2.Action;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeBinding;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.handler2.HandlerRegistry;

public final class RoutingMatrix extends SignalRoutingBase
        implements SignalRouter.OutputListener {
    final SignalRouter processor;
    private final DeviceInfo config2;
    private final GroupList<SignalNode> inputRoutes;
    private final GroupList<BoundNode> outputRoutes;
    /**
     * One WideCodec instance serves buffer sizing, write and createBuilder, so entries handled
     * through this class are 5 units each.
     */
    private final ValueCodec codec = new ValueCodec.WideCodec();

    public RoutingMatrix(
            ChannelMapperIds ids,
            HandlerRegistry dataRegistry,
            AbstractStageEngine<?> stageEngine
    ) {
        // The same model is cast twice: once wrapped in DeviceLayout for the base class, and once
        // kept as config2 for the ioPorts and pafl lookups.
        super(stageEngine, new DeviceLayout((DeviceInfo) stageEngine.model));
        config2 = (DeviceInfo) stageEngine.model;
        // Sized for one wide-codec entry (5 units) per device slot.
        DataBuffer dataBuffer = new DataBuffer(
                dataRegistry,
                ids.allocate(4096),
                ((DeviceInfo) stageEngine.model).getSlotCount() *
                        codec.getSize()
        );
        dataRegistry.onRemoved(dataBuffer);
        // Incoming data goes to parseRouting through a method reference, while this matrix itself
        // receives the output callbacks.
        processor = new SignalRouter(
                dataBuffer,
                0,
                this::parseRouting,
                this,
                true
        );
        processor.attach(
                stageEngine,
                ((DeviceInfo) stageEngine.model).ioPorts,
                this
        );
        // self and model only alias this and config2 for the builder code below.
        RoutingMatrix self = this;
        DeviceInfo model = config2;
        GroupList<SignalNode> list = new GroupList<>();
        int index = 0;

        // The "None" group (kind 17) is the first entry and nodeSource fetches it by that kind,
        // so its kind must stay unique.
        NodeGroup<SignalNode> group = new NodeGroup<>("None", 17);
        group.linked = true;
        SignalNode noneNode = new SignalNode(0, "None");
        noneNode.terminal = true;
        noneNode.flagged = true;
        group.nodes.add(noneNode);
        list.addGroup(group);

        // Indices run from 0 to 13: labels 01 to 12 take 0 to 11, then AES 01 and AES 02 take 12
        // and 13.
        group = new NodeGroup<>("Local Socket", 0, "Local");
        group.linked = true;
        index = 0;
        for (int i = 0; i < 12; i++) {
            group.nodes.add(new SignalNode(index++, ValueFormat.twoDigits(i + 1)));
        }
        for (int i = 0; i < 2; i++) {
            group.nodes.add(new SignalNode(index++, "AES " + ValueFormat.twoDigits(i + 1)));
        }
        list.addGroup(group);

        // SLink and both I/O port groups hold 128 nodes each, with index i labelled i + 1 in two
        // digits.
        group = new NodeGroup<>("SLink", 3, "SL");
        group.linked = true;
        for (int i = 0; i < 128; i++) {
            group.nodes.add(new SignalNode(i, ValueFormat.twoDigits(i + 1)));
        }
        list.addGroup(group);

        group = new NodeGroup<>("I/O Port 1", 1, "IO1");
        group.linked = true;
        for (int i = 0; i < 128; i++) {
            group.nodes.add(new SignalNode(i, ValueFormat.twoDigits(i + 1)));
        }
        list.addGroup(group);

        group = new NodeGroup<>("I/O Port 2", 2, "IO2");
        group.linked = true;
        for (int i = 0; i < 128; i++) {
            group.nodes.add(new SignalNode(i, ValueFormat.twoDigits(i + 1)));
        }
        list.addGroup(group);

        // Only two USB nodes exist, with indices 2 and 3 but labels 1 and 2. Unlike the groups
        // above, this group is not marked linked.
        group = new NodeGroup<>("USB", 37, "USB");
        group.nodes.add(new SignalNode(2, "1"));
        group.nodes.add(new SignalNode(3, "2"));
        list.addGroup(group);

        // Each rack gives a pair: rack i is L at 2i and R at 2i + 1, so FX 3 maps to 4 and 5, with
        // 24 nodes in all.
        group = new NodeGroup<>("FX Racks", 25);
        for (int i = 0; i < 12; i++) {
            String label = "FX " + (i + 1);
            group.nodes.add(new SignalNode(i << 1, label + " L"));
            group.nodes.add(new SignalNode((i << 1) + 1, label + " R"));
        }
        list.addGroup(group);

        group = new NodeGroup<>("SigGen", 38);
        SignalNode sigGenNode = new SignalNode(0, "SigGen");
        sigGenNode.terminal = true;
        group.nodes.add(sigGenNode);
        list.addGroup(group);

        // Main tracks are inserted here, so they sit between SigGen and PAFL in the list that
        // nodesAt returns.
        self.addMainTracks(list, new TrackFactory(self.source));

        // Two nodes per PAFL channel come from one running index, so 4 channels give 1L at 0
        // through 4R at 7. nodeSource looks this group up by kind 16.
        group = new NodeGroup<>("PAFL", 16, "PAFL");
        index = 0;
        for (int i = 0; i < model.pafl.length; i++) {
            group.nodes.add(new SignalNode(index++, (i + 1) + "L"));
            group.nodes.add(new SignalNode(index++, (i + 1) + "R"));
        }
        list.addGroup(group);

        inputRoutes = list;

        SignalRoutingBase base = this;
        GroupList<BoundNode> outputList = new GroupList<>();

        {
            // Every output node below is created with the same trailing arguments, 17 and 0. Local
            // has 16 nodes numbered 0 to 15.
            NodeGroup<BoundNode> a = new NodeGroup<>("Local", 0, "Lcl");
            a.linked = true;
            index = 0;
            for (int i = 0; i < 16; i++) {
                a.nodes.add(BoundNode.create(
                        index++,
                        ValueFormat.twoDigits(i + 1),
                        17,
                        0
                ));
            }
            outputList.addGroup(a);

            a = new NodeGroup<>("SLink", 3, "SL");
            a.linked = true;
            for (int i = 0; i < 128; i++) {
                a.nodes.add(BoundNode.create(
                        i,
                        ValueFormat.twoDigits(i + 1),
                        17,
                        0
                ));
            }
            outputList.addGroup(a);

            a = new NodeGroup<>("I/O Port 1", 1, "IO1");
            a.linked = true;
            for (int i = 0; i < 128; i++) {
                a.nodes.add(BoundNode.create(
                        i,
                        ValueFormat.twoDigits(i + 1),
                        17,
                        0
                ));
            }
            outputList.addGroup(a);

            a = new NodeGroup<>("I/O Port 2", 2, "IO2");
            a.linked = true;
            for (int i = 0; i < 128; i++) {
                a.nodes.add(BoundNode.create(
                        i,
                        ValueFormat.twoDigits(i + 1),
                        17,
                        0
                ));
            }
            outputList.addGroup(a);

            // ME holds 40 nodes and, like USB on the input side, is not marked linked.
            a = new NodeGroup<>("ME", 36, "ME");
            for (int i = 0; i < 40; i++) {
                a.nodes.add(BoundNode.create(
                        i,
                        ValueFormat.twoDigits(i + 1),
                        17,
                        0
                ));
            }
            outputList.addGroup(a);

            // FX tracks are appended after all the fixed output groups.
            base.addFxTracks(outputList, 17);

            this.outputRoutes = outputList;
        }

        {
            // Each parser binds one output group, found by kind, to its own buffer of node count
            // times codec size: Local 16 times 5 is 80, SLink and each I/O port 128 times 5 is
            // 640, and ME 40 times 5 is 200.
            DataBuffer buffer2 = new DataBuffer(
                    dataRegistry,
                    ids.allocate(4200),
                    16 * codec.getSize()
            );
            dataRegistry.onRemoved(buffer2);
            // The parser is not kept in a field; it is given the buffer, the group, this matrix
            // and the shared codec.
            new RoutingParser(
                    buffer2,
                    outputRoutes.findGroupByKind(0),
                    this,
                    codec
            );

            buffer2 = new DataBuffer(
                    dataRegistry,
                    ids.allocate(4205),
                    128 * codec.getSize()
            );
            dataRegistry.onRemoved(buffer2);
            new RoutingParser(
                    buffer2,
                    outputRoutes.findGroupByKind(3),
                    this,
                    codec
            );


            buffer2 = new DataBuffer(
                    dataRegistry,
                    ids.allocate(4203),
                    128 * codec.getSize()
            );
            dataRegistry.onRemoved(buffer2);
            new RoutingParser(
                    buffer2,
                    outputRoutes.findGroupByKind(1),
                    this,
                    codec
            );

            buffer2 = new DataBuffer(
                    dataRegistry,
                    ids.allocate(4204),
                    128 * codec.getSize()
            );
            dataRegistry.onRemoved(buffer2);
            new RoutingParser(
                    buffer2,
                    outputRoutes.findGroupByKind(2),
                    this,
                    codec
            );

            buffer2 = new DataBuffer(
                    dataRegistry,
                    ids.allocate(4206),
                    40 * codec.getSize()
            );
            dataRegistry.onRemoved(buffer2);
            new RoutingParser(
                    buffer2,
                    outputRoutes.findGroupByKind(36),
                    this,
                    codec
            );

            // FX parsers are set up only when the engine has an fxProcessor. Each buffer holds two
            // entries per slot in the slot list, so 8 slots give 16 entries, or 80 units.
            if (stageEngine.fxProcessor != null) {
                int rackCount = stageEngine.fxProcessor.getSlots(0).size();
                buffer2 = new DataBuffer(
                        dataRegistry,
                        ids.allocate(4221),
                        (rackCount << 1) * codec.getSize()
                );
                dataRegistry.onRemoved(buffer2);
                new RoutingParser(
                        buffer2,
                        outputRoutes.findGroupByKind(25),
                        this,
                        codec
                );


                // The second FX parser uses slot list 2 and output group kind 35, sized the same
                // way.
                rackCount = stageEngine.fxProcessor.getSlots(2).size();
                buffer2 = new DataBuffer(
                        dataRegistry,
                        ids.allocate(4374),
                        (rackCount << 1) * codec.getSize()
                );
                dataRegistry.onRemoved(buffer2);
                new RoutingParser(
                        buffer2,
                        outputRoutes.findGroupByKind(35),
                        this,
                        codec
                );
            }
        }
    }

    /**
     * Reads one parameter byte (unsigned) and one word per I/O port, in port order; entry i goes
     * to the strip at ioPorts.start + i.
     */
    private void parseRouting(SignalRouter router, byte[] data) {
        // The loop length comes from ioPorts, so data must hold that many byte-plus-word entries.
        // The value is read with readWord, not as the int the wide codec writes.
        Channel ports = config2.ioPorts;
        BitReader reader = new BitReader(data);
        for (int i = 0; i < ports.length; i++) {
            int paramId = reader.readByte() & 0xFF;
            int su = reader.readWord();
            router.setChannelValues(source.strips[ports.start + i], paramId, su);
        }
    }

    @Override
    public final Snapshot.Marker[] markers() {
        return new Snapshot.Marker[]{
                new Snapshot.Marker(0,
                        "Input"
                ),
        };
    }

    /**
     * The last argument of each segment equals the kind of the output group with the same name:
     * Local 0, SLink 3, ME 36, I/O Port 1 1, I/O Port 2 2. The middle argument is its position.
     */
    @Override
    public final Snapshot.Segment[] segments() {
        return new Snapshot.Segment[]{
                new Snapshot.Segment("Local Out", 0, 0),
                new Snapshot.Segment("SLink", 1, 3),
                new Snapshot.Segment("ME", 2, 36),
                new Snapshot.Segment("I/O Port 1", 3, 1),
                new Snapshot.Segment("I/O Port 2", 4, 2),
        };
    }

    /**
     * Ignores strip and returns the same list each time, so any change to it is seen for every
     * strip.
     */
    @Override
    public final GroupList<SignalNode> nodesAt(int strip) {
        return inputRoutes;
    }

    /**
     * Starts every list with the None group from inputRoutes, then branches on whether strip
     * equals the config's monitor base.
     */
    @Override
    public final GroupList<SignalNode> nodeSource(int strip) {
        GroupList<SignalNode> list = new GroupList<>();
        TrackFactory factory = new TrackFactory(this.source);
        NodeGroup<SignalNode> group = inputRoutes.findGroupByKind(17);
        list.addGroup(group);
        // The monitor strip gets global, insert and main tracks, then a factory group built from
        // the I/O ports.
        if (strip == config.getMonitorBase()) {
            addGlobalTracks(list);
            addInsertTracks(list);
            addMainTracks(list, factory);
            list.addGroup(factory.build(4, config2.ioPorts));
        } else {
            // Other strips get main tracks and the I/O port group first, then a one-node Wedge
            // group, a two-node IEM group, the PAFL and FX Racks groups taken from inputRoutes,
            // and insert tracks last.
            addMainTracks(list, factory);
            list.addGroup(factory.build(4, config2.ioPorts));
            group = new NodeGroup<>("Wedge", 27, "Wdg");
            group.nodes.add(new SignalNode(0, "1"));
            list.addGroup(group);
            group = new NodeGroup<>("IEM", 30, "IEM");
            group.nodes.add(new SignalNode(0, "L"));
            group.nodes.add(new SignalNode(1, "R"));
            list.addGroup(group);
            group = inputRoutes.findGroupByKind(16);
            list.addGroup(group);
            group = inputRoutes.findGroupByKind(25);
            list.addGroup(group);
            addInsertTracks(list);
        }
        return list;
    }

    @Override
    public final GroupList<BoundNode> groups() {
        return outputRoutes;
    }

    @Override
    public final void removeBinding(Action action) {

    }

    @Override
    public final void runActions() {

    }

    /**
     * The channel argument is unused; the range is encoded with the shared wide codec.
     */
    @Override
    public final void write(
            BitReader reader, Range range, Channel config
    ) {
        codec.writeEntry(reader, range);
    }

    @Override
    public final void addBinding(Action binding) {

    }

    @Override
    public final ValueCodec createBuilder() {
        return codec;
    }
}
