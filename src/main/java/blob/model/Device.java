package blob.model;

import blob.devices.DeviceChannel;
import blob.collections.ObservableList;
import blob.connection2.StatusSource;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.param.ParamFactory;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A wireless receiver: where to reach it, the driver, model and name it reports, and its channels.
 */
public class Device {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final int id = NEXT_ID.getAndIncrement();
    public final Target target = new Target();
    public final ValueModel<String> name = ParamFactory.create("");
    public final ValueModel<String> driver = ParamFactory.create("");
    public final ValueModel<String> config = ParamFactory.create("");
    public final ValueModel<String> model = ParamFactory.create("");
    public final ObservableList<DeviceChannel> channels = new ObservableList<>();
    public StatusSource status;

    /**
     * Adds or drops channels at the end so the receiver has count of them; kept channels keep
     * their settings.
     */
    public void setChannelCount(int count) {
        synchronized (channels) {
            while (channels.size() > count) {
                channels.remove(channels.size() - 1);
            }
            while (channels.size() < count) {
                int index = channels.size();
                channels.add(new DeviceChannel(this, index));
            }
        }
    }

    /**
     * The receiver's id as discovery reports it, and the address to connect to: "host" or
     * "host:port".
     */
    public static final class Target {
        public String deviceId;
        public String manualAddress;

        public void setAddress(AddressEntry entry) {
            if (entry instanceof AddressEntry.UnresolvedAddress) {
                manualAddress = ((AddressEntry.UnresolvedAddress) entry).hostname;
            } else {
                manualAddress = entry.address == null ? null : entry.address.getHostAddress();
            }
        }
    }
}
