package blob.connection;

import blob.net.AddressEntry;
import blob.zi.AbstractController;

import java.net.InetAddress;

/**
 * What a discovery reports about a console: its model number and names, the firmware it runs,
 * where it is and, once connected, the controller that talks to it.
 */
public class ConnectionPacket {
    public int modelId;
    public String model;
    public String name;
    public String label;
    public String deviceName;
    public String version;
    public String host;
    public String token = "";
    public int sequence;
    public InetAddress address;
    public int port = -1;
    public InetAddress localAddress;
    public AbstractController<?, ?> controller;

    public ConnectionPacket(int modelId, String name) {
        this.modelId = modelId;
        this.name = name;
        this.model = name;
        this.label = name;
    }

    public ConnectionPacket(String deviceName, String version) {
        this.modelId = -1;
        this.deviceName = deviceName;
        this.name = deviceName;
        this.label = deviceName;
        this.version = version;
    }

    public ConnectionPacket(int modelId, String name, String version, AddressEntry address,
            AbstractController<?, ?> controller) {
        this(modelId, name, name, version, address, controller);
    }

    public ConnectionPacket(int modelId, String model, String name, String version, AddressEntry address,
            AbstractController<?, ?> controller) {
        this.modelId = modelId;
        this.model = model;
        this.name = name;
        this.label = name;
        this.version = version;
        if (address != null) {
            this.address = address.address;
            this.port = address.prefixLength;
        }
        this.controller = controller;
    }

    /**
     * The address and port as an entry to connect to.
     */
    public AddressEntry toAddressEntry() {
        return new AddressEntry(address, port);
    }
}
