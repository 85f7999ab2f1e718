package blob.rfmodel;

import blob.connection2.DeviceScanner;
import blob.devices.DeviceTable;
import blob.model.Device;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The wireless receivers of the session: the makers whose devices can be searched for, the devices
 * added, and the RF channels of all those devices.
 */
public final class RfModel extends DeviceTable {
    public final RfGroup[] groups;
    public final Settings settings = new Settings();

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
}
