/*
 * Builds the rack's routing model from the console configuration: input node groups (None, MixRack
 * slots, optional ports A and B, FX), output node groups (MixRack and optional ports), and two
 * data buffers keyed by parameters 0x8021 and 0x8022. The constructor passes this panel to its
 * SignalRouter as listener. parse decodes two bytes per input channel, and write encodes one
 * routing entry per channel, or more for linked channels. nodeSource assembles a fuller source
 * list that combines these input groups with console buses and monitor groups, while nodesAt and
 * groups return the prebuilt lists.
 */
package blob.rack2;

import blob.bits.BitReader;
import blob.buffer.BinaryBuffer;
import blob.config.MixerConfig;
import blob.config.RackConfig;
import blob.config.RackSlot;
import blob.mixer20.ChannelController;
import blob.util.ValueFormat;
import blob.groups.GroupBuilder;
import blob.mixer9.MixerLayout;
import blob.node2.Action;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeBinding;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.handler2.HandlerRegistry;
import blob.channel.Channel;
import blob.routing6.DataBuffer;
import blob.routing6.RoutingParser;
import blob.routing6.SignalRouter;
import blob.routing6.SignalRoutingBase;
import blob.routing6.ValueCodec;
import blob.strip2.NullChannelParams;

import java.util.List;

public final class RackPanel extends SignalRoutingBase implements SignalRouter.ParseListener, SignalRouter.OutputListener {
    /**
     * Input groups, looked up later by kind: 16 for None, 0 for MixRack, 1 and 2 for the ports, 26
     * for FX; nodeSource reuses several of them.
     */
    public final GroupList<SignalNode> inputs;
    private final GroupList<BoundNode> outputs;
    /**
     * Shared codec: its entry size sets both buffers' lengths, write encodes through it, and
     * createBuilder returns this same instance.
     */
    private final ValueCodec settings;
    final SignalRouter processor;
    final ChannelController<?> device;

    public RackPanel(NullChannelParams params, final HandlerRegistry registry, final ChannelController<?> device) {
        // The device model must be a MixerLayout here and a MixerConfig below; otherwise the casts
        // throw ClassCastException.
        super(device, new RackParams((MixerLayout) device.model));
        // Must be set before the buffers, whose sizes come from its entry size.
        this.settings = new ValueCodec.NarrowCodec();
        this.device = device;
        // One codec entry per input channel: with 48 inputs and an entry size of 2, the buffer is
        // 96 bytes.
        DataBuffer buffer = new DataBuffer(registry, params.parameter(0x8021), ((MixerConfig) device.model).inputs.length * this.settings.getSize());
        registry.onRemoved(buffer);
        // Created at offset 0 with this panel in both listener positions; attach then binds it to
        // the device's input channels.
        this.processor = new SignalRouter(buffer, 0, this, this, false);
        this.processor.attach(device, ((MixerConfig) device.model).inputs, this);
        RackPanel rack = this;
        GroupList<SignalNode> inputList = new GroupList<>();
        NodeGroup noneGroup;
        // Kind 16 equals RackParams.noneCode, and nodeSource finds this group again by that kind;
        // its single node, index 0, is marked terminal and flagged.
        List noneNodes = (noneGroup = new NodeGroup<>("None", 16)).nodes;
        SignalNode noneNode;
        (noneNode = new SignalNode(0, "None")).terminal = true;
        noneNode.flagged = true;
        noneNodes.add(noneNode);
        inputList.addGroup(noneGroup);
        RackConfig rackConfig = ((MixerConfig) rack.device.model).rack;
        NodeGroup mixRack = new NodeGroup<>("MixRack", 0, "R");
        // nodeIndex keeps counting across slots, so MixRack indices stay contiguous over the whole
        // rack instead of restarting per slot.
        int nodeIndex = 0;
        for (RackSlot rackSlot : ((MixerConfig) rack.device.model).slots) {
            RackSlot slot;
            String prefix = (slot = rackSlot).name();
            // Mono inputs give one node each, while stereo inputs are counted singly and halved
            // into L/R pairs: e.g. 4 stereo inputs give pairs 1 and 2, four nodes numbered after
            // the mono ones.
            int monoCount = slot.monoInputs,
                    stereoCount = slot.stereoInputs;
            for (int idx = 0; idx < monoCount; ++idx) mixRack.nodes.add(new SignalNode(nodeIndex++, prefix + ": " + ValueFormat.twoDigits(idx + 1)));
            for (int idx = 0; idx < (stereoCount / 2); ++idx ) {
                mixRack.nodes.add(new SignalNode(nodeIndex++, prefix + ": " + ValueFormat.twoDigits(idx + 1) + "L"));
                mixRack.nodes.add(new SignalNode(nodeIndex++, prefix + ": " + ValueFormat.twoDigits(idx + 1) + "R"));
            }
            // slots without any inputs still occupy their positions
            if (monoCount == 0 && stereoCount == 0)
                for (int idx = 0; idx < slot.placeholderCount; ++idx)
                    mixRack.nodes.add(new SignalNode(nodeIndex++, prefix + ": N/A"));
        }
        inputList.addGroup(mixRack);
        // Ports are added only when the rack config reports a card; when port A is missing,
        // nodeSource builds an ACE Link group of kind 1 instead.
        if (rackConfig.portA.isPresent()) {
            NodeGroup portA = new NodeGroup<>("Port A: " + rackConfig.portA.card.name, 1, "A");
            // Port A input nodes carry indices 0 to 61 and labels "01" to "62", the range of the
            // ACE Link group that stands in when no card is fitted.
            for (int idx = 0; idx < 62; ++idx) portA.nodes.add(new SignalNode(idx, ValueFormat.twoDigits(idx + 1)));
            inputList.addGroup(portA);
        }
        if (rackConfig.portB.isPresent()) {
            NodeGroup portB = new NodeGroup<>("Port B: " + rackConfig.portB.card.name, 2, "B");
            // Port B exposes 64 inputs, indices 0 to 63, two more than port A.
            for (int idx = 0; idx < 64; ++idx) portB.nodes.add(new SignalNode(idx, ValueFormat.twoDigits(idx + 1)));
            inputList.addGroup(portB);
        }
        NodeGroup fx = new NodeGroup<>("FX", 26);
        int fxIndex = 0;
        // 64 FX nodes with index outer*8 + inner, e.g. outer 2 and inner 3 give index 19, labelled
        // "3 OP4".
        for (int outer = 0; outer < 8; ++outer)
            for (int inner = 0; inner < 8; ++inner)
                fx.nodes.add(new SignalNode(fxIndex++, "" + (outer + 1) + " OP" + (inner + 1)));
        inputList.addGroup(fx);
        this.inputs = inputList;
        RackPanel rack2 = this;
        // Outputs repeat the input construction but count each slot's mono and stereo outputs, and
        // each node is a BoundNode created with 16 and 0.
        GroupList<BoundNode> outputList = new GroupList<>();
        RackConfig outConfig = ((MixerConfig) rack2.device.model).rack;
        NodeGroup outMix = new NodeGroup<>("MixRack", 0, "R");
        int boundIndex = 0;
        for (RackSlot outSlot : ((MixerConfig) rack2.device.model).slots) {
            RackSlot slot;
            String prefix = (slot = outSlot).name();
            int monoCount = slot.monoOutputs,
                    stereoCount = slot.stereoOutputs;
            for (int inner = 0; inner < monoCount; ++inner) outMix.nodes.add(BoundNode.create(boundIndex++, prefix + ": " + ValueFormat.twoDigits(inner + 1), 16, 0));
            for (int inner = 0; inner < (stereoCount / 2); ++inner) {
                outMix.nodes.add(BoundNode.create(boundIndex++, prefix + ": " + ValueFormat.twoDigits(inner + 1) + "L", 16, 0));
                outMix.nodes.add(BoundNode.create(boundIndex++, prefix + ": " + ValueFormat.twoDigits(inner + 1) + "R", 16, 0));
            }
            if (monoCount == 0 && stereoCount == 0)
                for (int inner = 0; inner < slot.placeholderCount; ++inner)
                    outMix.nodes.add(BoundNode.create(boundIndex++, prefix + ": N/A", 16, 0));
        }
        outputList.addGroup(outMix);
        if (outConfig.portA.isPresent()) {
            NodeGroup outPortA = new NodeGroup<>("Port A: " + outConfig.portA.card.name, 1, "A");
            // Both output ports expose 64 nodes, unlike port A's 62 inputs.
            for (int inner = 0; inner < 64; ++inner) outPortA.nodes.add(BoundNode.create(inner, ValueFormat.twoDigits(inner + 1), 16, 0));
            outputList.addGroup(outPortA);
        }
        if (outConfig.portB.isPresent()) {
            NodeGroup outPortB = new NodeGroup<>("Port B: " + outConfig.portB.card.name, 2, "B");
            for (int inner = 0; inner < 64; ++inner) outPortB.nodes.add(BoundNode.create(inner, ValueFormat.twoDigits(inner + 1), 16, 0));
            outputList.addGroup(outPortB);
        }
        this.outputs = outputList;
        // Sized for 48 entries followed by 32; the parser below starts after the first 48.
        DataBuffer outputBuffer = new DataBuffer(registry, params.parameter(0x8022), 48 * this.settings.getSize() + 32 * this.settings.getSize());
        registry.onRemoved(outputBuffer);
        // The parser reads the output buffer into the MixRack output group (kind 0), with its
        // offset set to 48 entries of its mapper's size.
        RoutingParser parser;
        (parser = new RoutingParser(outputBuffer, outputs.findGroupByKind(0), this, this.settings)).offset = 48 * parser.mapper.getSize();
    }

    /**
     * Passes each channel's byte pair, in channel order, to the router along with the matching
     * strip; device.strips is indexed by channel position, so it needs at least as many entries as
     * there are inputs.
     */
    @Override
    public final void parse(final SignalRouter router, final byte[] bytes) {
        final Channel channel = ((MixerConfig) this.device.model).inputs;
        final BinaryBuffer buffer = new BitReader(bytes);
        // two unsigned bytes per input channel
        for (int index = 0; index < channel.length; ++index) {
            // Masking turns a signed byte into the range 0 to 255, e.g. byte -1 becomes 255.
            final int first = buffer.readByte() & 0xFF;
            final int second = buffer.readByte() & 0xFF;
            router.setChannelValues(this.device.strips[index], first, second);
        }
    }

    /**
     * Writes nothing for a disconnected channel and one entry for an unlinked one. For a linked
     * channel, a range ending at 16 (the number RackParams returns as noneCode) gives two
     * identical entries; any other range gives one entry followed by two raw bytes: the end value
     * and the source's odd partner.
     */
    @Override
    public final void write(BitReader reader, Range range, blob.channel.Channel channel) {
        if (!channel.isConnected()) {
            return;
        }
        int from = range.start().getValue();
        int to = range.end().getValue();
        if (!channel.options.linked) {
            this.settings.writeEntry(reader, range);
            return;
        }
        if (to == 16) {
            this.settings.writeEntry(reader, range);
            this.settings.writeEntry(reader, range);
            return;
        }
        // linked outputs also route the odd partner of the even source
        if (from % 2 != 0) {
            --from;
        }
        this.settings.writeEntry(reader, range);
        reader.writeByte((byte) to);
        reader.writeByte((byte) (from + 1));
    }

    @Override
    public final void addBinding(final Action binding) {
    }

    @Override
    public final void removeBinding(final Action menuAction) {
    }

    @Override
    public final void runActions() {
    }

    /**
     * One marker at 0 named Input, and below it one Rack Out segment.
     */
    @Override
    public final Snapshot.Marker[] markers() {
        return new Snapshot.Marker[]{new Snapshot.Marker(0, "Input")};
    }

    @Override
    public final Snapshot.Segment[] segments() {
        return new Snapshot.Segment[]{new Snapshot.Segment("Rack Out", 0, 0)};
    }

    /**
     * Ignores index and builds a new list on each call, in a fixed order: None, then the groups,
     * auxes, matrices, mains, FX sends, FX returns and DCAs built with kinds 8 to 14, which match
     * RackParams' codes, then inputs (kind 3), PAFL, MixRack, buses, wedges, IEMs, FX and the
     * ports.
     */
    @Override
    public final GroupList<SignalNode> nodeSource(final int index) {
        GroupList<SignalNode> list = new GroupList<>();
        GroupBuilder builder = new GroupBuilder(this.device);
        // The constructor always builds None, MixRack and FX, so these three lookups find a group.
        list.addGroup(this.inputs.findGroupByKind(16));
        list.addGroup(builder.build(8, ((MixerConfig) this.device.model).groups));
        list.addGroup(builder.build(9, ((MixerConfig) this.device.model).auxes));
        list.addGroup(builder.build(10, ((MixerConfig) this.device.model).matrices));
        list.addGroup(builder.build(11, ((MixerConfig) this.device.model).mains));
        list.addGroup(builder.build(12, ((MixerConfig) this.device.model).fxSends));
        list.addGroup(builder.build(13, ((MixerConfig) this.device.model).fxReturns));
        list.addGroup(builder.build(14, ((MixerConfig) this.device.model).dcas));
        list.addGroup(builder.build(3, ((MixerConfig) this.device.model).inputs));
        NodeGroup pafl;
        (pafl = new NodeGroup<>("PAFL", 15, "PFL")).nodes.add(new SignalNode(0, "L"));
        pafl.nodes.add(new SignalNode(1, "R"));
        list.addGroup(pafl);
        list.addGroup(this.inputs.findGroupByKind(0));
        NodeGroup bus = new NodeGroup<>("Bus", 5, "Bus");
        // 32 bus nodes, indices 0 to 31, labelled 1 to 32.
        for (int idx = 0; idx < 32; ++idx) bus.nodes.add(new SignalNode(idx, String.valueOf(idx + 1)));
        list.addGroup(bus);
        NodeGroup wedgeMono;
        (wedgeMono = new NodeGroup<>("Wedge Mono", 28, "WdgM")).nodes.add(new SignalNode(0, "1"));
        list.addGroup(wedgeMono);
        NodeGroup wedgeStereo;
        (wedgeStereo = new NodeGroup<>("Wedge Stereo", 29, "WdgSt")).nodes.add(new SignalNode(0, "L"));
        wedgeStereo.nodes.add(new SignalNode(1, "R"));
        list.addGroup(wedgeStereo);
        NodeGroup iemMono;
        (iemMono = new NodeGroup<>("IEM Mono", 30, "IemM")).nodes.add(new SignalNode(0, "1"));
        list.addGroup(iemMono);
        NodeGroup iemStereo;
        (iemStereo = new NodeGroup<>("IEM Stereo", 31, "IemSt")).nodes.add(new SignalNode(0, "L"));
        iemStereo.nodes.add(new SignalNode(1, "R"));
        list.addGroup(iemStereo);
        list.addGroup(this.inputs.findGroupByKind(26));
        NodeGroup aceLink;
        // Without a port A card, a 62-node ACE Link group of the same kind 1 is built here,
        // labelled with plain numbers 1 to 62.
        if ((aceLink = this.inputs.findGroupByKind(1)) == null) {
            aceLink = new NodeGroup<>("ACE Link", 1);
            for (int idx = 0; idx < 62; ++idx) aceLink.nodes.add(new SignalNode(idx, String.valueOf(idx + 1)));
        }
        list.addGroup(aceLink);
        NodeGroup extraGroup;
        // Port B is added only when present; kind 2 has no fallback group.
        if ((extraGroup = this.inputs.findGroupByKind(2)) != null) list.addGroup(extraGroup);
        return list;
    }

    @Override
    public final GroupList<SignalNode> nodesAt(final int index) {
        // Every index gets the same input list.
        return this.inputs;
    }

    @Override
    public final GroupList<BoundNode> groups() {
        return this.outputs;
    }

    @Override
    public final ValueCodec createBuilder() {
        // Returns the instance that write uses, not a new codec.
        return this.settings;
    }
}
