package blob.connection2;

import blob.collections.ObservableList;
import blob.logging.Logger;
import blob.model.Device;
import blob.model.DeviceInfo;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.model2.ListEditListener;
import blob.ar.TransportException;
import blob.rfmodel.DeviceType;

import java.util.ArrayList;
import java.util.List;

/**
 * A device scanner can search and discover devices, and creates
 * BaseConnections for them.
 */
public interface DeviceScanner {
    /**
     * Numeric id of the scanner type.
     */
    int getTypeId();
    String getName();
    // the products this scanner can connect to
    List<DeviceInfo> getProducts();

    /**
     * The products as device types, each numbered by its place among the products.
     */
    default List<DeviceType> getModels() {
        final List<DeviceType> models = new ArrayList<>();
        final List<DeviceInfo> products = getProducts();
        for (int i = 0; i < products.size(); i++) {
            models.add(new DeviceType(i, products.get(i).model));
        }
        return models;
    }

    /**
     * The returned list starts and stops scanning with its listeners.
     */
    ObservableList<DiscoveredDevice> getFoundDevices();

    void setInterface(InterfaceInfo nif);
    // indicates if the scanner is currently in a state where search can
    // be started.
    boolean isReady();
    // starts device discovery
    void startScan() throws TransportException;
    // stops device discovery
    void stopScan();

    // creates and starts a connection for the given device
    BaseConnection createConnection(Device link);


    /**
     * Ties scanning to listeners: the first listener starts a scan, removing the last stops it.
     */
    final class DeviceSearchList extends ObservableList<DiscoveredDevice> {
        private final DeviceScanner scanner;

        public DeviceSearchList(DeviceScanner scanner) {
            this.scanner = scanner;
        }

        @Override
        public final void addListener(ListEditListener<DiscoveredDevice> listener) {
            super.addListener(listener);
            if (listeners.size() == 1) {
                try {
                    this.scanner.startScan();
                } catch (TransportException e) {
                    // A failed start is only logged; the listener stays registered.
                    Logger.warn("RF", "Can't start search: " + e.getMessage());
                }
            }
        }

        @Override
        public final void removeListener(ListEditListener<DiscoveredDevice> listener) {
            super.removeListener(listener);
            if (listeners.isEmpty()) {
                this.scanner.stopScan();
            }
        }
    }


    /**
     * A found device: id is what connections match against.
     */
    class DiscoveredDevice {
        public String id;
        public String model;
        public AddressEntry address;
    }
}
