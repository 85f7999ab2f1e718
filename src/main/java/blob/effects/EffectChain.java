package blob.effects;

import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.devices.DeviceTable;
import blob.devices.EwG4Scanner;
import blob.devices.MdnsScanner;
import blob.model.Device;
import blob.modules.ModuleInfo;
import blob.shure.AxientDriver;
import blob.shure.Ur4dDriver;
import blob.storage.Persistable;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The wireless receivers of a session: each device added is connected through the scanner that
 * knows its model, and the list is saved with the session.
 */
public final class EffectChain extends DeviceTable implements Persistable {
    public final List<EffectBank> banks = new ArrayList<>();
    private final Map<Device, BaseConnection<?>> connections = new HashMap<>();

    public EffectChain() {
        banks.add(new EffectBank("Shure", new Ur4dDriver(), new AxientDriver()));
        banks.add(new EffectBank("Sennheiser", new MdnsScanner(), new EwG4Scanner()));
    }

    @Override
    protected void onAdded(Device device) {
        super.onAdded(device);
        for (EffectBank bank : banks) {
            DeviceScanner scanner = bank.findScanner(device.model.getValue());
            if (scanner != null) {
                BaseConnection<?> connection = scanner.createConnection(device);
                device.status = connection;
                synchronized (connections) {
                    connections.put(device, connection);
                }
                return;
            }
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
        for (EffectBank bank : banks) {
            for (DeviceScanner scanner : bank.scanners) {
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
