package blob.discovery;

import java.net.InetAddress;

/**
 * A console found on the network: the model name it reports and its address.
 */
public final class DiscoveredDevice {
    public final String modelName;
    public final InetAddress address;

    public DiscoveredDevice(String modelName, InetAddress address) {
        this.modelName = modelName;
        this.address = address;
    }
}
