package blob.rfmodel;

import blob.channel.Channel;
import blob.collections.ObservableList;
import blob.connection2.DeviceScanner;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The wireless receivers of the session: the makers whose devices can be searched for, the devices
 * added, and the RF channels of all those devices.
 */
public final class RfModel {
    public final RfGroup[] groups;
    public final ObservableList<RfDevice> devices = new ObservableList<>();
    public final List<Channel> channels = new ArrayList<>();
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
        synchronized (channels) {
            for (RfDevice device : devices) {
                if (id != null && id.equals(device.info.id)) return true;
            }
        }
        return false;
    }

    /**
     * Adds a device and its channels; a device whose id is already known is skipped.
     */
    public void addDevice(RfDevice device) {
        if (device.info.id != null && containsId(device.info.id)) return;
        synchronized (channels) {
            channels.addAll(device.channels);
            devices.add(device);
        }
    }

    public void removeDevice(RfDevice device) {
        synchronized (channels) {
            channels.removeAll(device.channels);
            devices.remove(device);
        }
    }
}
