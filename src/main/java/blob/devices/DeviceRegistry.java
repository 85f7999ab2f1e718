package blob.devices;

import blob.collections.ObservableList;
import blob.model.Device;

/**
 * The devices known to the application; changes to the list are reported to its listeners.
 */
public final class DeviceRegistry {
    public final ObservableList<Device> devices = new ObservableList<>();
}
