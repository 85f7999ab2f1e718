/*
 * Assembles an InputSourceList for one mixer device in a single buildSourceList call. It first
 * creates fixed input groups of SignalNode entries keyed by group kind numbers. Next it creates
 * output groups of BoundNode entries whose values are bound to device patch paths. Last it creates
 * 144 Dante network input port models. The effect rack, premium and graphic equalizer output
 * groups are built only when the device has a device table, and buildOutputGroup resolves their
 * paths through a PathResolver. Each created model is also handed to an onRemoved call.
 */
package blob.sources2;

import blob.block.BlockIndex;
import blob.builder.NodeBuilderBase;
import blob.vn.MixerDevice;
import blob.options.Option;
import blob.param.ParamFactory;
import blob.oscpath.OscPathBuilder;
import blob.node2.AutomationView;
import blob.node2.BindingLinker;
import blob.node2.BoundNode;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.routing18.InputRouting;
import blob.handler2.HandlerRegistry;
import blob.model2.ValueModel;

import java.util.List;

public final class InputSourceFactory extends NodeBuilderBase<InputSourceList, MixerDevice> {

    public InputSourceFactory(MixerDevice device) {
        super(device);
    }

    public final InputSourceList buildSourceList() {
        InputSourceList result;
        InputSourceFactory builder;
        OscPathBuilder paths;
        {
            // paths is assigned exactly once here so it can back the paths::premiumPatchSource
            // method reference used further down.
            OscPathBuilder mixer = source.oscPaths;
            result = new InputSourceList(source);
            builder = this;
            paths = mixer;
        }
        {
            GroupList<SignalNode> g = new GroupList<>();
            {
                NodeGroup<SignalNode> none;
                // The None group comes first and holds a single terminal node with id 0.
                SignalNode noneNode = new SignalNode(0, "None");
                noneNode.terminal = true;
                (none = new NodeGroup<>("None", 0, "None")).nodes.add(noneNode);
                g.addGroup(none);
            }
            // InputSourceList.nodeSource looks up the Omni, AES, Dante, USB and PY groups by these
            // exact kinds, so changing a kind here breaks that lookup.
            NodeGroup<SignalNode> omni = new NodeGroup<>("Omni", 0x14010, "O");
            AutomationView.addNodes(omni, builder.source.model.channelCount);
            g.addGroup(omni);
            NodeGroup<SignalNode> aes = new NodeGroup<>("AES", 0x16010, "AES");
            AutomationView.addNodes(aes, 4);
            g.addGroup(aes);
            NodeGroup<SignalNode> dante = new NodeGroup<>("Dante", 0x1A000, "D");
            // The Dante count is fixed at 144, matching the 144 Dante output ports and 144 Dante
            // input port models built below.
            AutomationView.addNodes(dante, 144);
            g.addGroup(dante);
            NodeGroup<SignalNode> usb = new NodeGroup<>("USB", 0x1C000, "USB");
            AutomationView.addBus(usb, builder.source.model.matrixCount);
            g.addGroup(usb);
            NodeGroup<SignalNode> py = new NodeGroup<>("PY", 0x2C000, "PY");
            AutomationView.addBus(py, builder.source.model.fxCount);
            g.addGroup(py);
            // Each of these groups gets 32 nodes in the pair layout of addSixteenStereoPairs.
            // InputSourceList.addPremiumGroups reuses the same five kinds.
            g.addGroup(addSixteenStereoPairs(new NodeGroup<SignalNode>("Premium A", 0x66000), "a"));
            g.addGroup(addSixteenStereoPairs(new NodeGroup<SignalNode>("Premium B", 0x66080), "b"));
            g.addGroup(addSixteenStereoPairs(new NodeGroup<SignalNode>("Premium C", 0x66100), "c"));
            g.addGroup(addSixteenStereoPairs(new NodeGroup<SignalNode>("Premium D", 0x66180), "d"));
            g.addGroup(addSixteenStereoPairs(new NodeGroup<SignalNode>("FX", 0x6C000), "FX"));
            NodeGroup<SignalNode> mix = new NodeGroup<>("Mix", 0x3E000);
            AutomationView.addBusMapped(mix, builder.source, builder.source.model.mix, cell -> cell.index);
            g.addGroup(mix);
            NodeGroup<SignalNode> matrix = new NodeGroup<>("Matrix", 0x40000);
            AutomationView.addBusMapped(matrix, builder.source, builder.source.model.matrix, cell -> cell.index);
            g.addGroup(matrix);
            NodeGroup<SignalNode> main = new NodeGroup<>("Main", 0x42000);
            // Main cells map in stereo pairs of sixteen ids: index 3 becomes (3 / 2 << 4) + 3 % 2
            // = 17.
            AutomationView.addBusMapped(main, builder.source, builder.source.model.main,
                    cell -> (cell.index / 2 << 4) + cell.index % 2);
            g.addGroup(main);
            NodeGroup<SignalNode> cue = new NodeGroup<>("Cue", 0x50000);
            // Cue A uses ids 0 and 1 and Cue B uses 16 and 17, following the same
            // sixteen-ids-per-pair layout.
            cue.nodes.add(new SignalNode(0, "Cue A L"));
            cue.nodes.add(new SignalNode(1, "Cue A R"));
            cue.nodes.add(new SignalNode(16, "Cue B L"));
            cue.nodes.add(new SignalNode(17, "Cue B R"));
            g.addGroup(cue);
            NodeGroup<SignalNode> playback = new NodeGroup<>("Playback", 0x78010);
            playback.nodes.add(new SignalNode(0, "PB L"));
            playback.nodes.add(new SignalNode(1, "PB R"));
            g.addGroup(playback);
            result.inputGroups = g;
        }
        {
            GroupList<BoundNode> listBuilder;
            InputSourceFactory inputSourceFactory = this;

            {
                listBuilder = new GroupList<>();

                // Output group kinds 7 to 10 equal the third values in InputSourceList.segments.
                // OMNI ports come first, followed by AES ports, and each run is numbered from 1.
                NodeGroup<BoundNode> omniAes = new NodeGroup<>("OMNI/AES", 7);
                for (int i = 0; i < inputSourceFactory.source.model.omniOutputCount; i++)
                    omniAes.nodes.add(inputSourceFactory.createDantePort("Processing/Omni/OutputPort," + i + "/Patch/Source", "OMNI " + (i + 1)));

                for (int i = 0; i < inputSourceFactory.source.model.auxCount; i++)
                    omniAes.nodes.add(inputSourceFactory.createDantePort("Processing/AES/OutputPort," + i + "/Patch/Source", "AES " + (i + 1)));
                listBuilder.addGroup(omniAes);

                NodeGroup<BoundNode> dante = new NodeGroup<>("Dante", 8, "D");
                for (int i = 0; i < 144; i++)
                    dante.nodes.add(inputSourceFactory.createDantePort("Processing/Dante/OutputPort," + i + "/Patch/Source", String.valueOf(i + 1)));
                listBuilder.addGroup(dante);

                NodeGroup<BoundNode> usb = new NodeGroup<>("USB", 9, "USB");
                for (int i = 0; i < inputSourceFactory.source.model.matrixCount; i++)
                    usb.nodes.add(inputSourceFactory.createDantePort("Processing/USB/OutputPort," + i + "/Patch/Source", String.valueOf(i + 1)));
                listBuilder.addGroup(usb);

                NodeGroup<BoundNode> py = new NodeGroup<>("PY", 10, "PY");
                for (int i = 0; i < inputSourceFactory.source.model.fxCount; i++)
                    py.nodes.add(inputSourceFactory.createDantePort("Processing/PY/OutputPort," + i + "/Patch/Source", String.valueOf(i + 1)));
                listBuilder.addGroup(py);

                // Without a device table no rack groups are added, and buildOutputGroup, which
                // reads that table, is never called.
                if (source.deviceTable != null) {
                    // The resolver's first argument is buildOutputGroup's channel (0 here), its
                    // second is the block index and its third is the side. Effect rack slot i
                    // therefore gets InputPort 0 for its left node and InputPort 1 for its right
                    // node.
                    listBuilder.addGroup(buildOutputGroup(0, 0, 1, (blockType, ch, output)
                                    -> "Mixing/EffectRack/Slot," + ch + "/InputPort," + output + "/Patch/Source"));
                    // Block types 3 to 6 get channel i and kind i + 2, so type 5 gets channel 2
                    // and kind 4.
                    int[] premiumTypes = {3, 4, 5, 6};
                    for (int i = 0; i < premiumTypes.length; i++) {
                        listBuilder.addGroup(buildOutputGroup(premiumTypes[i], i, i + 2, paths::premiumPatchSource));
                    }
                    // Block type 1 forms the last group, with kind 6, and its paths are built by
                    // OscPathBuilder.geqPath.
                    listBuilder.addGroup(buildOutputGroup(1, 0, 6, (blockType, ch, output)
                                    -> OscPathBuilder.geqPath(ch, output) + "/Patch/Source"));
                }
            }
            result.outputGroups = listBuilder;
        }
        {
            HandlerRegistry dispatcher = source.getHandlers();
            // Creates one model per Dante network input port with a default of 0, and appends them
            // to dantePorts in port order.
            for (int i = 0; i < 144; i++) {
                ValueModel<Integer> model = source.registry.createModel(
                        "Setup/DanteNetwork,0/InputPort," + i + "/Patch/Source", 0);
                result.dantePorts.add(model);
                dispatcher.onRemoved(model);
            }
        }
        return result;
    }

    /**
     * The device table must list an option whose id equals blockType; otherwise g stays null and
     * the next line throws NullPointerException. If several options match, the last one names the
     * group. Each block then gives a left node and a right node bound to models for sides 0 and 1.
     * They are labelled with the group name, the block number from 1, and L or R. Each carries a
     * slot of block and side that InputSourceList.findSourceAddress compares against.
     */
    private NodeGroup<BoundNode> buildOutputGroup(int blockType, int channel, int kind, PathResolver createSource) {
        NodeGroup<BoundNode> g = null;
        for (Option option : source.deviceTable.options()) {
            if (option.id == blockType)
                g = new NodeGroup<>((String) option.label(), kind);
        }
        g.linked = true;

        HandlerRegistry dispatcher = source.getHandlers();
        List<BlockIndex<?>> blocks = source.deviceTable.blocksOf(blockType);
        for (int i = 0; i < blocks.size(); i++) {
            BlockIndex<?> block = blocks.get(i);
            ValueModel left = source.registry.createModel(createSource.getPath(channel, i, 0), 0);
            dispatcher.onRemoved(left);
            ValueModel right = source.registry.createModel(createSource.getPath(channel, i, 1), 0);
            dispatcher.onRemoved(right);
            String label = g.name + " " + (i + 1);
            BoundNode leftNode = new BoundNode(left, null, label + " L");
            leftNode.slot = new SignalNode.Slot(block, 0);
            g.nodes.add(leftNode);
            BoundNode rightNode = new BoundNode(right, null, label + " R");
            rightNode.slot = new SignalNode.Slot(block, 1);
            g.nodes.add(rightNode);
        }
        return g;
    }

    /**
     * Binds the patch path through the inherited params with a default of 0. A BindingLinker using
     * InputRouting.portCodec links that model to two ParamFactory holders, and the returned node
     * holds those holders rather than the bound model. The local named source hides the inherited
     * field inside this method.
     */
    private BoundNode createDantePort(String command, String string) {
        ValueModel model = params.bind(command, 0);
        registry.onRemoved(model);
        ParamFactory value = ParamFactory.create(0);
        ParamFactory source = ParamFactory.create(0);
        new BindingLinker(model, source, value, InputRouting.portCodec);
        return new BoundNode(value, source, string);
    }

    /**
     * Pair i fills ids i << 4 and (i << 4) + 1. For tag "a" and i 2 that gives ids 32 and 33,
     * labelled "a3L" and "a3R".
     */
    private static NodeGroup<SignalNode> addSixteenStereoPairs(NodeGroup<SignalNode> g, String tag) {
        for (int i = 0; i < 16; i++) {
            int bank = i << 4;
            g.nodes.add(new SignalNode(bank, tag + (i + 1) + "L"));
            g.nodes.add(new SignalNode(bank + 1, tag + (i + 1) + "R"));
        }
        return g;
    }

    /**
     * Callers pass the owning group's channel argument, then the block index, then the side (0
     * left, 1 right).
     */
    interface PathResolver {
        String getPath(int blockType, int channel, int output);
    }
}
