package blob.devices;

import blob.api.ApiException;
import blob.collections.ObservableList;
import blob.config.ApplicationContext;
import blob.config.ConfigList;
import blob.model.Device;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

/**
 * The receivers of a session and the channels of all of them; the channel list follows the
 * device list.
 */
public class DeviceTable implements ListEditListener<Device> {
    public final ObservableList<Device> devices = new ObservableList<>();
    public final ObservableList<DeviceChannel> channels = new ObservableList<>();
    public final Status status = new Status();

    /**
     * Mode 0 is off, 1 follows playing and 2 recording channels.
     */
    public static final class Status {
        public final ValueModel<Integer> mode = ParamFactory.create(0);
    }

    public DeviceTable() {
        devices.addListener(this);
    }

    protected void onAdded(Device device) {
        synchronized (channels) {
            channels.addAll(device.channels);
        }
    }

    protected void onRemoved(Device device) {
        synchronized (channels) {
            channels.removeAll(device.channels);
        }
    }

    @Override
    public final boolean acceptItem(Device item, EditableList<Device> list, int index, int count) {
        if (item != null) {
            onAdded(item);
        } else {
            for (int i = index; i < index + count; i++) {
                onAdded(list.get(i));
            }
        }
        return false;
    }

    @Override
    public final void onReplace(Device oldItem, Device newItem, EditableList<Device> list, int index) {
        onRemoved(oldItem);
        onAdded(newItem);
    }

    /**
     * A null item stands for all channels, as after a clear.
     */
    @Override
    public final void onRemove(Device item, EditableList<Device> list, int index, int count) {
        if (item != null) {
            onRemoved(item);
            return;
        }
        onCleared();
    }

    protected void onCleared() {
        synchronized (channels) {
            channels.clear();
        }
    }

    /**
     * The devices with their names, models and addresses, and how many channels each has.
     */
    public ApplicationContext getContext() {
        ConfigList list = new ConfigList();
        synchronized (devices) {
            for (Device device : devices) {
                ApplicationContext node = new ApplicationContext();
                node.put("name", device.name.getValue());
                node.put("driver", device.driver.getValue());
                node.put("config", device.config.getValue());
                node.put("model", device.model.getValue());
                node.put("type", device.target.typeId);
                node.put("id", device.target.deviceId);
                node.put("addr", device.target.manualAddress);
                node.put("ch", device.channels.size());
                list.add(node);
            }
        }
        ApplicationContext context = new ApplicationContext();
        context.put("devices", list);
        return context;
    }

    /**
     * Replaces all devices with those of the given state.
     */
    public void handle(ApplicationContext context) throws ApiException {
        ApplicationContext[] nodes = context.getArray("devices", null);
        if (nodes == null) {
            throw new ApiException("No devices in state");
        }
        synchronized (devices) {
            devices.clear();
            for (ApplicationContext node : nodes) {
                Device device = new Device();
                device.name.update(node.getString("name", ""), this);
                device.driver.update(node.getString("driver", ""), this);
                device.config.update(node.getString("config", ""), this);
                device.model.update(node.getString("model", ""), this);
                device.target.typeId = node.getInt("type", 0);
                device.target.deviceId = node.getString("id", null);
                device.target.manualAddress = node.getString("addr", null);
                device.setChannelCount(node.getInt("ch", 0));
                devices.add(device);
            }
        }
    }
}
