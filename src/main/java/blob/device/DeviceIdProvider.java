package blob.device;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Gives the identifier of this device, to which licences are bound, and the name it goes by.
 */
public interface DeviceIdProvider {
    String getId() throws DeviceIdException;

    /**
     * The host name of this device, or "unknown" when it cannot be found.
     */
    default String getName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "unknown";
        }
    }
}
