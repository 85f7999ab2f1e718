package blob.discovery;

import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;

/**
 * Discovery through a probe handler: while searching, every reply is reported as found; after
 * connect, replies from the chosen console start the connection on the handler's transport.
 */
public abstract class DiscoveryBase extends BaseDiscovery implements PacketParseListener {
    protected final BaseHandler handler;
    protected final UdpTransportImpl transport;
    protected boolean ready;
    protected boolean connecting;
    private AddressEntry target;

    public DiscoveryBase(ApplicationContext settings, BaseHandler handler) {
        super(settings);
        this.handler = handler;
        this.transport = handler.transport;
        handler.setListener(this);
    }

    /**
     * The number of the model with the name the console reports.
     */
    public abstract int resolveIndex(String text);

    @Override
    public void start() throws TransportException {
        ready = true;
        connecting = false;
        handler.address = null;
        handler.start(null);
    }

    @Override
    public void connect(AddressEntry address) {
        ready = false;
        connecting = false;
        target = address;
        handler.address = address.address;
        transport.connect(address.address);
        try {
            handler.start(null);
        } catch (TransportException e) {
            reportError(e.getMessage());
        }
    }

    @Override
    public void stop() {
        handler.stop();
    }

    @Override
    public void shutdown() {
        handler.stop();
        transport.close();
    }

    @Override
    public int modelIdOf(String model) {
        return resolveIndex(model);
    }

    protected final void handleReady(ConnectionPacket packet) {
        onDiscovered(packet);
    }

    protected final void startConnect(ConnectionPacket packet) {
        handler.stop();
        packet.address = target.address;
        onConnected(packet);
    }
}
