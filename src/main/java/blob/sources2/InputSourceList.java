/*
 * Holds the input and output node groups that InputSourceFactory fills in, and exposes them
 * through the AutomationBase overrides. inputGroups and outputGroups are assigned only after
 * construction, so nodesAt, groups and nodeSource rely on buildSourceList having run. nodeSource
 * builds a new source list on every call: per-channel processor nodes, bus, monitor, cue and
 * talkback taps, direct outs, and five groups reused from inputGroups. findSourceAddress rebuilds
 * the premium, effect and equalizer groups from the device table and turns a block and side back
 * into a combined port code.
 */
package blob.sources2;

import blob.block.BlockIndex;
import blob.device.DeviceTable;
import blob.util.Pair;
import blob.processing.Processor;
import blob.vn.MixerDevice;
import blob.node2.AutomationView;
import blob.node2.Batch;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.node2.Range;
import blob.node2.Snapshot;
import blob.routing18.InputRouting;
import blob.channel.Channel;
import blob.layout.ChannelRange;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

public final class InputSourceList extends AutomationView.AutomationBase<MixerDevice> {

    /**
     * InputSourceFactory fills this with 144 Dante input port models. The field is final, but the
     * list it refers to can still change.
     */
    public final List<ValueModel<Integer>> dantePorts = new ArrayList<>();
    /**
     * Stays null until buildSourceList assigns it.
     */
    GroupList<SignalNode> inputGroups;
    GroupList<BoundNode> outputGroups;

    InputSourceList(MixerDevice device) {
        super(device);
    }

    /**
     * Both trailing arguments to bindNode are 0 for every node.
     */
    @Override public final void applyNode(NodeGroup<BoundNode> group, BoundNode node, Batch batch) {
        batch.bindNode(group, node, 0, 0);
    }

    /**
     * Only index 0 of the range's start is updated.
     */
    @Override public final void applyRange(Range range, Object value) {
        range.start().update(0, value);
    }

    /**
     * port is ignored, so every port shares the same list.
     */
    @Override public final GroupList<SignalNode> nodesAt(int port) {
        return inputGroups;
    }

    @Override public final GroupList<BoundNode> groups() {
        return outputGroups;
    }

    /**
     * Returns a new array on each call, so callers can keep or change it without affecting later
     * calls.
     */
    @Override public final Snapshot.Marker[] markers() {
        return new Snapshot.Marker[]{new Snapshot.Marker(0, "Input")};
    }

    /**
     * The third value of each segment, 7 to 10, equals the kind of the matching output group built
     * by InputSourceFactory.
     */
    @Override public final Snapshot.Segment[] segments() {
        return new Snapshot.Segment[]{
                new Snapshot.Segment("OMNI/AES Out", 0, 7),
                new Snapshot.Segment("Dante Out", 1, 8),
                new Snapshot.Segment("USB Out", 2, 9),
                new Snapshot.Segment("PY Out", 3, 10)};
    }

    /**
     * Nothing is cached: each call builds new groups and nodes, except the five groups taken from
     * inputGroups at the end, which are the same objects nodesAt returns.
     */
    @Override public final GroupList<SignalNode> nodeSource(int port) {
        GroupList<SignalNode> g = new GroupList<>();
        // Processor groups come first, in the order direct out, mix, main, matrix, each with its
        // own kind.
        g.addGroup(buildInputChannel(source.model.directOut, 0x13C000));
        g.addGroup(buildInputChannel(source.model.mix, 0x13E000));
        g.addGroup(buildInputChannel(source.model.main, 0x142000));
        g.addGroup(buildInputChannel(source.model.matrix, 0x140000));

        NodeGroup<SignalNode> none = new NodeGroup<>("None", 0);
        none.nodes.add(new SignalNode(0, "None"));
        g.addGroup(none);

        NodeGroup<SignalNode> mix = new NodeGroup<>("Mix", 0x3E000, "MX");
        // Ids count up from 0 in the order channelsOf returns the channels, and restart at 0 for
        // each later loop.
        int id = 0;
        for (Channel channel : source.channelsOf(source.model.mix))
            mix.nodes.add(SignalNode.create(id++, channel));
        g.addGroup(mix);

        NodeGroup<SignalNode> matrix = new NodeGroup<>("Matrix", 0x40000, "MT");
        id = 0;
        for (Channel channel : source.channelsOf(source.model.matrix))
            matrix.nodes.add(SignalNode.create(id++, channel));
        g.addGroup(matrix);

        NodeGroup<SignalNode> main = new NodeGroup<>("Main", 0x42000, "ST");
        // Each main cell goes through toPhysicalIndex of index plus channel: index 2 with channel
        // 1 gives 3, which becomes (1 << 4) + 1 = 17.
        AutomationView.addMainBus(main, source, source.model.main, cell -> toPhysicalIndex(cell.index + cell.channel));
        g.addGroup(main);

        String[] monLabels = {"L", "R", "C"};
        NodeGroup<SignalNode> mon = new NodeGroup<>("Mon", 0x52000, "Mon");
        // Produces A:L, A:R and A:C with ids 0 to 2, then B:L, B:R and B:C with ids 16 to 18.
        addLabelPairs(monLabels, mon);
        g.addGroup(mon);

        NodeGroup<SignalNode> monPre = new NodeGroup<>("Mon-Pre", 0x52300, "MonP");
        addLabelPairs(monLabels, monPre);
        g.addGroup(monPre);

        String[] cueLabels = {"L", "R"};
        NodeGroup<SignalNode> cue = new NodeGroup<>("Cue", 0x50000, "Cue");
        addLabelPairs(cueLabels, cue);
        g.addGroup(cue);

        String[] surrLabels = {"L", "R", "C", "LFE", "Ls", "Rs", "A1", "A2", "A3", "A4", "A5", "A6"};
        NodeGroup<SignalNode> surrMon = new NodeGroup<>("Surr. Mon", 0x60000, "SM");
        for (int i = 0; i < surrLabels.length; i++)
            surrMon.nodes.add(new SignalNode(i, surrLabels[i]));
        g.addGroup(surrMon);

        NodeGroup<SignalNode> surrMonPre = new NodeGroup<>("Surr. Mon Pre", 0x60300, "SMP");
        // Surr. Mon Pre holds the very same node objects as Surr. Mon, so a change to one of those
        // nodes shows in both groups.
        surrMonPre.nodes.addAll(surrMon.nodes);
        g.addGroup(surrMonPre);

        String[] surrCue = {"L", "R", "C", "LFE", "Ls", "Lr"};
        NodeGroup<SignalNode> cueSurr = new NodeGroup<>("Surr. Cue", 0x5E000, "SCue");
        for (int i = 0; i < surrCue.length; i++)
            cueSurr.nodes.add(new SignalNode(i, surrCue[i]));
        g.addGroup(cueSurr);

        NodeGroup<SignalNode> talkback = new NodeGroup<>("Talkback", 0x56000);
        talkback.nodes.add(new SignalNode(0, "TB"));
        g.addGroup(talkback);

        NodeGroup<SignalNode> direct = new NodeGroup<>("Direct out", 0x3C080);
        id = 0;
        for (Channel channel : source.channelsOf(source.model.directOut))
            direct.nodes.add(SignalNode.create(id++, channel));
        g.addGroup(direct);

        // These lookups need inputGroups to be set, and the kinds must equal those
        // InputSourceFactory gave Omni, AES, Dante, USB and PY.
        g.addGroup(inputGroups.findGroupByKind(0x14010));
        g.addGroup(inputGroups.findGroupByKind(0x16010));
        g.addGroup(inputGroups.findGroupByKind(0x1A000));
        g.addGroup(inputGroups.findGroupByKind(0x1C000));
        g.addGroup(inputGroups.findGroupByKind(0x2C000));

        return g;
    }

    /**
     * Creates one node per processor of each channel, labelled "Ins A", "Ins B" and so on, because
     * 65 + j is the code of 'A' + j. The key combines kind + (j << 4) with the bank. For channelId
     * 6 the bank goes through toPhysicalIndex, so channel 3's second processor uses kind + 16 and
     * bank 17.
     */
    private NodeGroup<SignalNode> buildInputChannel(ChannelRange owner, int kind) {
        NodeGroup<SignalNode> g = new NodeGroup<>(owner.label, kind);
        List<Channel> channels = source.channelsOf(owner);
        for (int i = 0; i < channels.size(); i++) {
            int bank = i;
            if (owner.channelId == 6)
                bank = toPhysicalIndex(i);
            Processor[] array = channels.get(i).processors();
            for (int j = 0; j < array.length; j++) {
                int key = InputRouting.portCodec.combine(kind + (j << 4), bank);
                SignalNode node = new SignalNode(key, "Ins " + (char) (65 + j));
                node.channel = channels.get(i);
                node.range = new Pair<>(array[j], 0);
                g.nodes.add(node);
            }
        }
        return g;
    }

    // Pair index to bank in the upper bits and side (0 = L, 1 = R) in the lowest bit
    private static int toPhysicalIndex(int bank) {
        // Example: bank 5 gives (5 / 2 << 4) + 5 % 2 = 32 + 1 = 33.
        return (bank / 2 << 4) + bank % 2;
    }

    /**
     * Searches a newly built set of groups in addPremiumGroups order. The first node whose slot
     * start equals input and slot end equals channel wins, and its id is combined with its group's
     * kind. Returns 0 when nothing matches, including when the device has no device table.
     */
    public final int findSourceAddress(int input, int channel) {
        GroupList<SignalNode> groups = new GroupList<>();
        addPremiumGroups(groups);
        for (NodeGroup<SignalNode> g : groups) {
            for (SignalNode node : g.nodes) {
                if (node.slot != null && node.slot.start == input) {
                    if (node.slot.end == channel)
                        return InputRouting.portCodec.combine(g.kind, node.id);
                }
            }
        }
        return 0;
    }

    /**
     * Adds nothing when the device table is null. The premium and FX kinds match
     * InputSourceFactory. The equalizer blocks are split into two groups of 16, so fewer than 32
     * equalizer blocks make List.get throw IndexOutOfBoundsException.
     */
    public final void addPremiumGroups(GroupList<SignalNode> result) {
        DeviceTable blocks = source.deviceTable;
        if (blocks != null) {
            NodeGroup<SignalNode> g = new NodeGroup<>("Premium A", 0x66000);
            addBlocks(g, blocks.blocksOf(3), "Prem A ");
            result.addGroup(g);

            g = new NodeGroup<>("Premium B", 0x66080);
            addBlocks(g, blocks.blocksOf(4), "Prem B ");
            result.addGroup(g);

            g = new NodeGroup<>("Premium C", 0x66100);
            addBlocks(g, blocks.blocksOf(5), "Prem C ");
            result.addGroup(g);

            g = new NodeGroup<>("Premium D", 0x66180);
            addBlocks(g, blocks.blocksOf(6), "Prem D ");
            result.addGroup(g);

            g = new NodeGroup<>("FX", 0x6C000);
            addBlocks(g, blocks.blocksOf(0), "FX ");
            result.addGroup(g);

            List<BlockIndex<?>> eq = blocks.blocksOf(1);
            g = new NodeGroup<>("EQ 1-16", 0x68000);
            addBlockRange(g, eq, "EQ ", 0, 16);
            result.addGroup(g);

            g = new NodeGroup<>("EQ 17-32", 0x68001);
            addBlockRange(g, eq, "EQ ", 16, 16);
            result.addGroup(g);
        }
    }

    /**
     * Covers the whole list, starting at offset 0.
     */
    private static void addBlocks(NodeGroup<SignalNode> group, List<BlockIndex<?>> sources, String parentLabel) {
        addBlockRange(group, sources, parentLabel, 0, sources.size());
    }

    /**
     * Block i gives a left node at bank i << 4 and a right node at bank + 1, each combined with
     * the group kind. Labels count from offset + 1, so the second EQ group starts with "EQ 17L"
     * and "EQ 17R" at banks 0 and 1.
     */
    private static void addBlockRange(NodeGroup<SignalNode> group, List<BlockIndex<?>> sources,
                                      String parentLabel, int offset, int count) {
        for (int i = 0; i < count; i++) {
            BlockIndex<?> block = sources.get(i + offset);
            int bank = i << 4;
            SignalNode left = new SignalNode(InputRouting.portCodec.combine(group.kind, bank), parentLabel + (i + offset + 1) + "L");
            left.slot = new SignalNode.Slot(block, 0);
            group.nodes.add(left);
            SignalNode right = new SignalNode(InputRouting.portCodec.combine(group.kind, bank + 1), parentLabel + (i + offset + 1) + "R");
            right.slot = new SignalNode.Slot(block, 1);
            group.nodes.add(right);
        }
    }

    /**
     * Lists every label twice: prefixed A with ids from 0, and prefixed B with ids from 16.
     */
    private static void addLabelPairs(String[] labels, NodeGroup<SignalNode> group) {
        for (int i = 0; i < 2; i++) {
            String prefix = (i == 0) ? "A" : "B";
            for (int j = 0; j < labels.length; j++)
                group.nodes.add(new SignalNode(j + (i << 4), prefix + ":" + labels[j]));
        }
    }
}
