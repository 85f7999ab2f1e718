package blob.model;

import blob.devices.DeviceChannel;
import blob.collections.ObservableList;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.connection2.StatusSource;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.param.ParamFactory;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

/**
 * A wireless receiver: where to reach it, the driver, model and name it reports, and its channels.
 */
public class Device {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public final int id = NEXT_ID.getAndIncrement();
    public final Target target = new Target();
    public final Target info = target;
    /**
     * The number the receiver is shown under: its id.
     */
    public final ValueModel<String> number = ParamFactory.create(String.valueOf(id));
    public final ValueModel<String> name = ParamFactory.create("");
    public final ValueModel<String> driver = ParamFactory.create("");
    public final ValueModel<String> config = ParamFactory.create("");
    public final ValueModel<String> model = ParamFactory.create("");
    public final ValueModel<String> modelSource = model;
    public final ValueModel<String> nameSource = name;
    public final ObservableList<DeviceChannel> channels = new ObservableList<>();
    public StatusSource status;
    private final ValueModel<ConnectionStatus> disconnected = ParamFactory.create(new ConnectionStatus(ConnectionState.DISCONNECTED));
    /**
     * The state of the connection to the receiver; disconnected while no connection is made.
     */
    public final Supplier<ValueModel<ConnectionStatus>> connection = () -> status != null ? status.getState() : disconnected;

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
     * The device type, the receiver's id as discovery reports it, and the address to connect to:
     * "host" or "host:port".
     */
    public static final class Target {
        public int typeId;
        public String deviceId;
        public String manualAddress;

        /**
         * Where the receiver is reached, as the user reads it: its address, else its discovery id.
         */
        public String getDescription() {
            return manualAddress != null ? manualAddress : deviceId;
        }

        public void setAddress(AddressEntry entry) {
            if (entry instanceof AddressEntry.UnresolvedAddress) {
                manualAddress = ((AddressEntry.UnresolvedAddress) entry).hostname;
            } else {
                manualAddress = entry.address == null ? null : entry.address.getHostAddress();
            }
        }
    }
}
