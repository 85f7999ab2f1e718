package blob.rfmodel;

import blob.channel.Channel;
import blob.connection2.ConnectionState;
import blob.connection2.ConnectionStatus;
import blob.model2.ValueModel;
import blob.net.AddressEntry;
import blob.param.ParamFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A wireless receiver added by the user: how it is found (its type, id and host name), its model
 * and name as it reports them, its RF channels and the state of the connection to it.
 */
public final class RfDevice {
    public final Info info = new Info();
    public final ValueModel<String> modelSource = ParamFactory.create("");
    public final ValueModel<String> nameSource = ParamFactory.create("");
    public final List<Channel> channels = new ArrayList<>();
    public final AtomicReference<ValueModel<ConnectionStatus>> connection =
            new AtomicReference<>(ParamFactory.create(new ConnectionStatus(ConnectionState.DISCONNECTED)));

    /**
     * The device type, the id that discovery reports and the host name to connect to.
     */
    public static final class Info {
        public int typeId;
        public String id;
        public String hostname;

        /**
         * Takes the host name of the address: as it was typed when it is not resolved, else the
         * host address it resolved to.
         */
        public void setAddress(AddressEntry entry) {
            if (entry instanceof AddressEntry.UnresolvedAddress) {
                hostname = ((AddressEntry.UnresolvedAddress) entry).hostname;
            } else {
                hostname = entry.address == null ? null : entry.address.getHostAddress();
            }
        }
    }
}
