package blob.midi3;

import blob.async.Promise;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.device5.DriverWrapper;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.dummy.DummyDriverProvider;
import blob.mix.ServiceContext;
import blob.modules.ModuleInfo;
import blob.options.Option;
import blob.storage.Persistable;
import blob.support.DeviceList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the configured MIDI devices, collects the inputs and outputs of the MIDI backends and
 * hands each port to the device that claims it; the devices are saved with the app state.
 */
public final class MidiDeviceManager implements ElementListener, Persistable {
    private static final Option[] MIDI_TYPES = new Option[]{
            Option.of("Clock", 0),
            Option.of("Control surface", 1),
            Option.of("Arpeggio", 2),
            Option.of("Chord", 3),
            Option.of("Sequencer", 4),
            Option.of("Recorder", 5),
            Option.of("Clock mode", 6),
            Option.of("Control mode", 7),
    };

    public final List<MidiDevice> devices = new CopyOnWriteArrayList<>();
    public int portCount;

    private final ServiceContext context;
    private final List<ElementSource> sources = new ArrayList<>();
    private final DeviceList<DriverWrapper> inputs = new DeviceList<>();
    private final DeviceList<MidiDriver<?>> outputs = new DeviceList<>();
    private final List<PortListener> listeners = new CopyOnWriteArrayList<>();

    public MidiDeviceManager(blob.mididriver.MidiDriver driver, ServiceContext context) {
        this.context = context;
        this.portCount = driver.getPortCount();
        sources.add(new DummyDriverProvider());
        sources.add(driver.createSource(this));
        for (ElementSource source : sources) {
            source.start();
            for (DriverWrapper input : source.getControls())
                controlAdded(input);
            for (MidiDriver<?> output : source.getElements())
                onMessage(output);
        }
    }

    public static Option[] getMidiTypes() {
        return MIDI_TYPES;
    }

    /**
     * Picks the protocol whose name appears in the port's name or label; null when none does.
     */
    public static Option getDeviceType(DriverWrapper input) {
        String name = ((input.displayName == null ? "" : input.displayName) + " "
                + (input.label == null ? "" : input.label)).toLowerCase();
        for (Option type : MIDI_TYPES) {
            if (name.contains(String.valueOf(type.value).toLowerCase()))
                return type;
        }
        return null;
    }

    public final DeviceList<DriverWrapper> getInputs() {
        return inputs;
    }

    public final DeviceList<MidiDriver<?>> getOutputs() {
        return outputs;
    }

    public final Promise<Void> addListener(PortListener listener) {
        return context.getMsgQueue().supply(() -> {
            listeners.add(listener);
            return null;
        });
    }

    public final void removeListener(PortListener listener) {
        listeners.remove(listener);
    }

    public final MidiDevice findDevice(String uid) {
        for (MidiDevice device : devices)
            if (device.deviceId.equals(uid))
                return device;
        return null;
    }

    /** The device of that id, as the MIDI setup pages open it. */
    public final MidiDevice findDeviceByName(String id) {
        for (MidiDevice device : devices)
            if (device.deviceId.equals(id))
                return device;
        return null;
    }

    /** The device that has the port with this id as its input or output. */
    public final MidiDevice findDeviceByControl(String portId) {
        for (MidiDevice device : devices)
            if (device.inputPortSerial.equals(portId) || device.outputPortSerial.equals(portId))
                return device;
        return null;
    }

    public final MidiDevice createDevice() {
        MidiDevice device = newDevice(UUID.randomUUID().toString());
        device.setMode(0).await();
        addDevice(device);
        return device;
    }

    private MidiDevice newDevice(String deviceId) {
        MidiDevice device = new MidiDevice(this, deviceId);
        device.persistence = new ControlGroup(context);
        device.persistence.device = device;
        return device;
    }

    private void addDevice(MidiDevice device) {
        devices.add(device);
        device.start();
        device.addListener(device.persistence);
        device.applyConnections(inputs, outputs);
        notifyDeviceAdded(device);
    }

    public final void removeDevice(MidiDevice device) {
        if (!devices.remove(device))
            return;
        device.stop();
        device.controlRemoved(device.inputDriver);
        device.disconnectOutput(device.outputDriver);
        notifyDevicesChanged(device);
    }

    public final void notifyDeviceAdded(MidiDevice device) {
        for (PortListener listener : listeners)
            listener.onDeviceAdded(device);
        notifyDevicesChanged(device);
    }

    public final void onDeviceRenamed(MidiDevice device) {
        notifyDevicesChanged(device);
    }

    /** Tells the listeners that a device changed its mode or ports. */
    public final void updateActivity() {
        notifyDevicesChanged(null);
    }

    private void notifyDevicesChanged(MidiDevice device) {
        for (PortListener listener : listeners)
            listener.onDevicesChanged(device);
    }

    /** Sends the current state to every device's surface again. */
    public final void resetFeedback() {
        for (MidiDevice device : devices)
            device.flush();
    }

    public final void shutdown() {
        for (MidiDevice device : devices)
            device.stop();
        for (ElementSource source : sources)
            source.stop();
        sources.clear();
        listeners.clear();
    }

    @Override
    public final void controlAdded(DriverWrapper input) {
        inputs.addIfAbsent(input);
        for (MidiDevice device : devices)
            device.controlAdded(input);
        notifyDevicesChanged(null);
    }

    @Override
    public final void controlRemoved(DriverWrapper input) {
        inputs.remove(input);
        for (MidiDevice device : devices)
            device.controlRemoved(input);
        notifyDevicesChanged(null);
    }

    @Override
    public final void onMessage(MidiDriver<?> output) {
        outputs.addIfAbsent(output);
        for (MidiDevice device : devices)
            device.onMessage(output);
        notifyDevicesChanged(null);
    }

    @Override
    public final void disconnectOutput(MidiDriver<?> output) {
        outputs.remove(output);
        for (MidiDevice device : devices)
            device.disconnectOutput(output);
        notifyDevicesChanged(null);
    }

    @Override
    public final int getOrder() {
        return 2;
    }

    @Override
    public final boolean hasContent() {
        return !devices.isEmpty();
    }

    @Override
    public final void save(File file) throws IOException {
        ApplicationContext settings = new ApplicationContext();
        ConfigList list = new ConfigList();
        for (MidiDevice device : devices) {
            ApplicationContext deviceNode = new ApplicationContext();
            deviceNode.put("id", device.deviceId);
            deviceNode.put("name", device.name);
            deviceNode.put("driverId", device.currentMode.getPort());
            deviceNode.put("inputPortSerialNr", device.inputPortSerial);
            deviceNode.put("outputPortSerialNr", device.outputPortSerial);
            ApplicationContext controls = new ApplicationContext();
            device.persistence.saveSettings(device.currentMode, controls);
            deviceNode.put("cm", controls);
            list.add(deviceNode);
        }
        settings.put("devices", list);
        new ConfigFileWriter().write(settings, file);
    }

    @Override
    public final void load(File file) throws IOException {
        if (file.length() == 0L) {
            clear();
            return;
        }
        ApplicationContext settings = new ConfigFileWriter().read(file);
        clear();
        for (ApplicationContext deviceNode : settings.getArray("devices", new ApplicationContext[0])) {
            MidiDevice device = newDevice(deviceNode.getString("id", UUID.randomUUID().toString()));
            devices.add(device);
            try {
                device.loadState(deviceNode);
            } catch (Exception e) {
                devices.remove(device);
                throw new IOException(e);
            }
            device.start();
            device.addListener(device.persistence);
            device.applyConnections(inputs, outputs);
        }
    }

    @Override
    public final String[] getFileNames() {
        return new String[]{"midi.json"};
    }

    @Override
    public final void clear() {
        for (MidiDevice device : new ArrayList<>(devices))
            removeDevice(device);
    }

    @Override
    public final ModuleInfo getDescriptor() {
        return new ModuleInfo(2, "Midi");
    }
}
