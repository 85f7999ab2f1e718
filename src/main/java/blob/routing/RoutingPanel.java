package blob.routing;

import blob.act.TextLabel;
import blob.clrouting.Attachable;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.editors.Chooser;
import blob.effect.Effect;
import blob.layout6.DockLayout;
import blob.layout6.Group;
import blob.midi3.MidiDeviceManager;
import blob.midi3.PortListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;
import blob.support.DeviceList;

import java.util.List;

/**
 * Picks the MIDI input and output port of one device from the ports that are present now.
 */
public final class RoutingPanel extends Effect implements PortListener {
    public MidiDeviceManager manager;
    public MidiDevice device;
    public Attachable changeListener;
    public DeviceList<DriverWrapper> inputs;
    public DeviceList<MidiDriver<?>> outputs;

    private final TextLabel inputLabel = new TextLabel(context, "Input:", 1);
    private final TextLabel outputLabel = new TextLabel(context, "Output:", 1);
    public final Chooser inputField = new Chooser(context, "Midi input");
    public final Chooser outputField = new Chooser(context, "Midi output");
    public final ValueModel<Integer> inputValue = ParamFactory.create(-1);
    public final ValueModel<Integer> outputValue = ParamFactory.create(-1);

    public RoutingPanel(ScreenManager ctx) {
        super(ctx);
        addChild(inputLabel);
        addChild(inputField);
        addChild(outputLabel);
        addChild(outputField);
        inputValue.addListener((value, source) -> {
            if (changeListener != null) changeListener.onClick(0);
        });
    }

    public final void refreshInputs() {
        DriverWrapper selected = getSelectedInput();
        String portId = selected != null ? selected.deviceId : device != null ? device.inputPortSerial : null;
        inputField.bind(inputValue, labelsOf(inputs));
        inputValue.update(indexOf(inputs, portId), this);
    }

    public final void refreshOutputs() {
        MidiDriver<?> selected = getSelectedOutput();
        String portId = selected != null ? selected.deviceId : device != null ? device.outputPortSerial : null;
        outputField.bind(outputValue, labelsOf(outputs));
        outputValue.update(indexOf(outputs, portId), this);
    }

    public final DriverWrapper getSelectedInput() {
        Integer index = inputValue.getValue();
        if (inputs == null || index == null || index < 0 || index >= inputs.size()) return null;
        return inputs.get(index);
    }

    public final MidiDriver<?> getSelectedOutput() {
        Integer index = outputValue.getValue();
        if (outputs == null || index == null || index < 0 || index >= outputs.size()) return null;
        return outputs.get(index);
    }

    private static String[] labelsOf(List<? extends blob.device5.DriverHolder<?>> ports) {
        if (ports == null) return new String[0];
        String[] labels = new String[ports.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = ports.get(i).displayName;
        return labels;
    }

    private static int indexOf(List<? extends blob.device5.DriverHolder<?>> ports, String portId) {
        if (ports == null || portId == null) return -1;
        for (int i = 0; i < ports.size(); i++)
            if (ports.get(i).matchesId(portId)) return i;
        return -1;
    }

    @Override
    public final void onDeviceAdded(MidiDevice midiDevice) {
    }

    @Override
    public final void onDevicesChanged(MidiDevice midiDevice) {
        refreshInputs();
        refreshOutputs();
    }

    @Override
    public final void onBoundsChanged() {
        Group rows = new Group(1);

        DockLayout input = new DockLayout(0f);
        input.setLeft(inputLabel);
        input.center = inputField;
        rows.add(input.getLayout(), 1f);

        DockLayout output = new DockLayout(0f);
        output.setLeft(outputLabel);
        output.center = outputField;
        rows.add(output.getLayout(), 1f);

        rows.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
