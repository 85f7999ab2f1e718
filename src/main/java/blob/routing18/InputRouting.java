/*
 * Describes patch routing for a mixer's output ports, each held as a node whose patch source
 * binding portCodec splits into a source group value and a channel index. The constructor creates
 * the port nodes once: eight XLR ports, 18 USB ports and, when the model reports Dante, 16 Dante
 * ports. groups() returns that same list on every call. getOutputBuses names buses matching those
 * port groups. getInputChannels and getOutputChannels build new lists of selectable sources on
 * each call and add Dante only under the same hasDante check.
 */
package blob.routing18;

import blob.model2.ValueModel;
import blob.handler2.HandlerSink;
import blob.mixer17.Mixer;
import blob.model.MixerModel;
import blob.param.ParamBuilder;
import blob.paths.ParamPaths;
import blob.node2.Batch;
import blob.node2.BindingLinker;
import blob.node2.BoundNode;
import blob.patchbay.Bus;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.patchbay.PatchRouting;
import blob.node2.Range;
import blob.util.ArrayUtil;
import blob.util.Pair;

public final class InputRouting extends PatchRouting.Model<Mixer> {
    /**
     * Filled only in the constructor; the group values 0, 1 and 2 given to XLR, USB and Dante here
     * are the same numbers the buses in getOutputBuses use.
     */
    private final GroupList<BoundNode> ports = new GroupList<>();

    public InputRouting(Mixer model, ParamPaths parameters) {
        super(model);
        ParamBuilder params = model.bindingFactory;
        HandlerSink handler = model.getRenderContext();

        NodeGroup<BoundNode> input = new NodeGroup<>("XLR", 0, "XLR");
        for (int i = 0; i < 8; i++) {
            // XLR paths come from ParamPaths, while USB and Dante paths are built inline from the
            // port index.
            ValueModel<Integer> binding = params.bind(parameters.outputPortPath(i), 0);
            handler.onRemoved(binding);
            // Labels are one-based, so port index 0 is shown as "1".
            input.nodes.add(new PortEntry(String.valueOf(i + 1), binding, portCodec));
        }
        ports.addGroup(input);

        NodeGroup<BoundNode> usbInput = new NodeGroup<>("USB", 1, "USB");
        for (int i = 0; i < 18; i++) {
            ValueModel<Integer> binding = params.bind("Processing/USBToHost/OutputPort," + i + "/Patch/Source", 0);
            handler.onRemoved(binding);
            usbInput.nodes.add(new PortEntry(String.valueOf(i + 1), binding, portCodec));
        }
        ports.addGroup(usbInput);

        // The cast assumes the mixer's model is a MixerModel; the same flag gates the Dante bus
        // and the Dante source groups below.
        if (((MixerModel) model.model).hasDante) {
            NodeGroup<BoundNode> dante = new NodeGroup<>("Dante", 2, "D");
            for (int i = 0; i < 16; i++) {
                ValueModel<Integer> binding = params.bind("Processing/Dante/OutputPort," + i + "/Patch/Source", 0);
                handler.onRemoved(binding);
                dante.nodes.add(new PortEntry(String.valueOf(i + 1), binding, portCodec));
            }
            ports.addGroup(dante);
        }
    }

    @Override
    public final Bus.InputBus[] getInputBuses() {
        return new Bus.InputBus[]{new Bus.InputBus(0, "Input")};
    }

    @Override
    public final Bus.OutputBus[] getOutputBuses() {
        Bus.OutputBus[] result = {
                new Bus.OutputBus("Local XLR", 0, 0),
                new Bus.OutputBus("USB", 1, 1)
        };
        // Dante is appended as a third bus only when the model has it, giving two or three buses.
        if (((MixerModel) source.model).hasDante) {
            return ArrayUtil.concat(result, new Bus.OutputBus[]{new Bus.OutputBus("Dante", 2, 2)});
        }
        return result;
    }

    @Override
    public final GroupList<SignalNode> getOutputChannels(int busIndex) {
        // busIndex is not consulted, so every bus gets the same source list.
        Mixer m = source;

        GroupList<SignalNode> outputs = new GroupList<>();

        // The "None" entry at index 0 comes first in the list.
        NodeGroup<SignalNode> none = new NodeGroup<>("None", 0);
        none.nodes.add(new SignalNode(0, "None"));
        outputs.addGroup(none);

        // Mix, main, matrix and direct-out groups are filled from the model's strip ranges through
        // PatchRouting.fillGroup, passing each strip's name as the label function.
        NodeGroup<SignalNode> mix = new NodeGroup<>("Mix out", 0x42000, "Mix");
        outputs.addGroup(mix);
        PatchRouting.fillGroup(mix, m, ((MixerModel) source.model).mixes, strip -> strip.name);

        NodeGroup<SignalNode> main = new NodeGroup<>("Main out", 0x46000, "Main");
        outputs.addGroup(main);
        PatchRouting.fillGroup(main, m, ((MixerModel) source.model).mains, strip -> strip.name);

        NodeGroup<SignalNode> matrix = new NodeGroup<>("Matrix out", 0x44000, "Mtx");
        outputs.addGroup(matrix);
        PatchRouting.fillGroup(matrix, m, ((MixerModel) source.model).matrices, strip -> strip.name);

        // Monitor and cue each offer a left node at index 0 and a right node at index 1.
        NodeGroup<SignalNode> monitor = new NodeGroup<>("Monitor out", 0x52000, "Mon");
        monitor.nodes.add(new SignalNode(0, "L"));
        monitor.nodes.add(new SignalNode(1, "R"));
        outputs.addGroup(monitor);

        NodeGroup<SignalNode> cue = new NodeGroup<>("Cue out", 0x50000, "Cue");
        cue.nodes.add(new SignalNode(0, "L"));
        cue.nodes.add(new SignalNode(1, "R"));
        outputs.addGroup(cue);

        NodeGroup<SignalNode> oscOut = new NodeGroup<>("Osc", 0x54000, "Osc");
        oscOut.nodes.add(new SignalNode(0, ""));
        outputs.addGroup(oscOut);

        NodeGroup<SignalNode> direct = new NodeGroup<>("Direct out", 0x14000, "Ch");
        outputs.addGroup(direct);
        PatchRouting.fillGroup(direct, m, ((MixerModel) source.model).channels, strip -> strip.name);

        // USB sources use indices 0 to 17 with one-based labels.
        NodeGroup<SignalNode> usb = new NodeGroup<>("USB", 0x16000, "USB");
        for (int i = 0; i < 18; i++) {
            usb.nodes.add(new SignalNode(i, String.valueOf(i + 1)));
        }
        outputs.addGroup(usb);

        // These helpers build new groups on each call, so the output and input lists never share
        // node objects.
        outputs.addGroup(buildPlayerInputs());
        outputs.addGroup(buildFxReturns());

        if (((MixerModel) source.model).hasDante) {
            outputs.addGroup(buildDanteOutputs());
        }
        return outputs;
    }

    @Override
    public final void applyNode(NodeGroup<BoundNode> node, BoundNode prev, Batch batch) {
    }

    @Override
    public final void applyRange(Range keys, Object value) {
    }

    @Override
    public final GroupList<SignalNode> getInputChannels(int busIndex) {
        // As in getOutputChannels, busIndex is not used.
        GroupList<SignalNode> inputs = new GroupList<>();

        NodeGroup<SignalNode> none = new NodeGroup<>("None", 0);
        SignalNode noneNode = new SignalNode(0, "None");
        // Only the input-side None node is marked terminal.
        noneNode.terminal = true;
        none.nodes.add(noneNode);
        inputs.addGroup(none);

        // Local inputs use the group value 0x14000, the same value getOutputChannels gives to
        // direct outs.
        NodeGroup<SignalNode> local = new NodeGroup<>("Local", 0x14000);
        inputs.addGroup(local);
        for (int i = 0; i < 16; i++) {
            local.nodes.add(new SignalNode(i, "In " + (i + 1)));
        }

        NodeGroup<SignalNode> usbInput = new NodeGroup<>("USB", 0x16000);
        inputs.addGroup(usbInput);
        for (int i = 0; i < 18; i++) {
            usbInput.nodes.add(new SignalNode(i, "USB " + (i + 1)));
        }

        inputs.addGroup(buildPlayerInputs());
        inputs.addGroup(buildFxReturns());

        if (((MixerModel) source.model).hasDante) {
            inputs.addGroup(buildDanteOutputs());
        }
        return inputs;
    }

    /**
     * Returns the list built in the constructor itself, not a copy.
     */
    @Override
    public final GroupList<BoundNode> groups() {
        return ports;
    }

    private static NodeGroup<SignalNode> buildDanteOutputs() {
        NodeGroup<SignalNode> dante = new NodeGroup<>("Dante", 0x18000);
        for (int i = 0; i < 16; i++) {
            dante.nodes.add(new SignalNode(i, String.valueOf(i + 1)));
        }
        return dante;
    }

    private static NodeGroup<SignalNode> buildPlayerInputs() {
        NodeGroup<SignalNode> player = new NodeGroup<>("Player", 0x78000);
        player.nodes.add(new SignalNode(0, "PB L"));
        player.nodes.add(new SignalNode(1, "PB R"));
        return player;
    }

    private static NodeGroup<SignalNode> buildFxReturns() {
        NodeGroup<SignalNode> fx = new NodeGroup<>("FX", 0x64000);
        for (int i = 0; i < 2; i++) {
            String label = "FX" + (i + 1);
            // Each FX unit gets a block of 16 indices: FX1 uses 0 and 1, FX2 uses 16 and 17 (1 <<
            // 4) for its left and right nodes.
            int start = i << 4;
            fx.nodes.add(new SignalNode(start, label + " L"));
            fx.nodes.add(new SignalNode(start + 1, label + " R"));
        }
        return fx;
    }

    // Packs a group value into the upper 24 bits and a channel index into the lower 8 bits.
    public static final BindingLinker.IndexMapper portCodec = new BindingLinker.IndexMapper() {
        @Override
        public final Pair<Integer, Integer> splitIndex(int value) {
            // Example: 0x1400003 splits into high 0x14000 and low 3.
            return new Pair<>(Integer.valueOf(value >> 8 & 0xffffff), Integer.valueOf(value & 0xff));
        }

        @Override
        public final int combine(int high, int low) {
            // This inverts splitIndex while high fits in 24 bits and low in 8: combine(0x14000, 3)
            // = 0x1400000 | 3 = 0x1400003, and a low of 0x103 is masked to 3.
            return (high & 0xffffff) << 8 | low & 0xff;
        }
    };

}
