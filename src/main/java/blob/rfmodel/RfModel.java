package blob.rfmodel;

import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.devices.DeviceTable;
import blob.devices.EwG4Scanner;
import blob.devices.MdnsScanner;
import blob.model.Device;
import blob.model2.ValueModel;
import blob.modules.ModuleInfo;
import blob.param.ParamFactory;
import blob.shure.AxientDriver;
import blob.shure.QlxDriver;
import blob.shure.Ur4dDriver;
import blob.storage.Persistable;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The wireless receivers of the session: the makers whose devices can be searched for, the devices
 * added, and the RF channels of all those devices. Each device added is connected through the
 * scanner that knows it, and the list is saved with the session.
 */
public final class RfModel extends DeviceTable implements Persistable {
    public final RfGroup[] groups;
    public final Settings settings = new Settings();
    private final Map<Device, BaseConnection<?>> connections = new HashMap<>();

    public RfModel() {
        this(new RfGroup(0, "Shure", "shure", new Ur4dDriver(), new AxientDriver(), new QlxDriver()),
            new RfGroup(1, "Sennheiser", "sennheiser", new MdnsScanner(), new EwG4Scanner()));
    }

    public RfModel(RfGroup... groups) {
        this.groups = groups;
    }

    /**
     * User settings of the RF view; flashMode 0 never flashes, 1 on low battery, 2 on very low
     * battery.
     */
    public static final class Settings {
        public final ValueModel<Integer> flashMode = ParamFactory.create(0);
    }

    /**
     * The scanner of the given device type, searched in every group; null if none has it.
     */
    public DeviceScanner getScanner(int typeId) {
        for (RfGroup group : groups) {
            DeviceScanner scanner = group.findScanner(typeId);
            if (scanner != null) return scanner;
        }
        return null;
    }

    /**
     * The group that has a scanner of the given device type; null if none has.
     */
    public RfGroup findGroup(int typeId) {
        for (RfGroup group : groups) {
            if (group.findScanner(typeId) != null) return group;
        }
        return null;
    }

    public boolean containsId(String id) {
        synchronized (devices) {
            for (Device device : devices) {
                if (id != null && id.equals(device.target.deviceId)) return true;
            }
        }
        return false;
    }

    /**
     * Adds a device, and with it its channels; a device whose id is already known is skipped.
     */
    public void addDevice(Device device) {
        if (device.target.deviceId != null && containsId(device.target.deviceId)) return;
        synchronized (devices) {
            devices.add(device);
        }
    }

    public void removeDevice(Device device) {
        synchronized (devices) {
            devices.remove(device);
        }
    }

    /**
     * The scanner whose products include the device's model, else the scanner of its type id.
     */
    private DeviceScanner findScanner(Device device) {
        for (RfGroup group : groups) {
            DeviceScanner scanner = group.findScanner(device.model.getValue());
            if (scanner != null) return scanner;
        }
        return getScanner(device.target.typeId);
    }

    @Override
    protected void onAdded(Device device) {
        super.onAdded(device);
        DeviceScanner scanner = findScanner(device);
        if (scanner == null) return;
        BaseConnection<?> connection = scanner.createConnection(device);
        device.status = connection;
        synchronized (connections) {
            connections.put(device, connection);
        }
    }

    @Override
    protected void onRemoved(Device device) {
        super.onRemoved(device);
        BaseConnection<?> connection;
        synchronized (connections) {
            connection = connections.remove(device);
        }
        if (connection != null) {
            connection.reset();
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        synchronized (connections) {
            for (BaseConnection<?> connection : connections.values()) {
                connection.reset();
            }
            connections.clear();
        }
    }

    /**
     * Stops every connection and scan.
     */
    public void close() {
        onCleared();
        for (RfGroup group : groups) {
            for (DeviceScanner scanner : group.scanners) {
                scanner.stopScan();
            }
        }
    }

    @Override
    public int getOrder() {
        return 5;
    }

    @Override
    public boolean hasContent() {
        return !devices.isEmpty();
    }

    @Override
    public void save(File file) {
        try {
            new ConfigFileWriter().write(getContext(), file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void load(File file) throws IOException {
        if (file.length() == 0L) {
            clear();
            return;
        }
        try {
            handle(new ConfigFileWriter().read(file));
        } catch (ApiException e) {
            throw new IOException(e);
        }
    }

    @Override
    public String[] getFileNames() {
        return new String[]{"rf.json"};
    }

    @Override
    public void clear() {
        synchronized (devices) {
            devices.clear();
        }
    }

    @Override
    public ModuleInfo getDescriptor() {
        return new ModuleInfo(5, "RF");
    }
}
