package blob.discovery;

import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.logging.Logger;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.net.NetworkUtils;
import blob.zf.BroadcastSession;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Collections;

/**
 * Finds the consoles of one family on the network and connects to them; what it finds, what it
 * connects to and what fails goes to the listener.
 */
public abstract class BaseDiscovery {

    /**
     * Receives the results of a discovery.
     */
    public interface Listener {
        void onDiscovered(BaseDiscovery source, ConnectionPacket packet);

        void onConnected(BaseDiscovery source, ConnectionPacket packet);

        void onError(BaseDiscovery source, String message);
    }

    protected final ApplicationContext settings;
    /**
     * The network interface named by the "nic" option; null for the system's default one.
     */
    protected final String interfaceName;
    private volatile Listener listener;

    protected BaseDiscovery(ApplicationContext settings) {
        this.settings = settings;
        this.interfaceName = settings.getString("nic", null);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Whether this discovery can search at all.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Whether the consoles are reached over a multicast group rather than one address.
     */
    public boolean isMulticast() {
        return false;
    }

    /**
     * Starts searching the network.
     */
    public abstract void start() throws TransportException;

    /**
     * Connects to the console at the address.
     */
    public abstract void connect(AddressEntry address);

    /**
     * Connects to a console found before.
     */
    public void connect(ConnectionPacket packet) {
        connect(packet.toAddressEntry());
    }

    public abstract void stop();

    public void pause() {
        stop();
    }

    public void resume() throws TransportException {
        start();
    }

    /**
     * Stops and releases what the discovery holds.
     */
    public void shutdown() {
        stop();
    }

    /**
     * The number of the model with the name the console reports, or -1.
     */
    public abstract int modelIdOf(String model);

    protected final void onDiscovered(ConnectionPacket packet) {
        final Listener l = listener;
        if (l != null) {
            l.onDiscovered(this, packet);
        }
    }

    protected final void onConnected(ConnectionPacket packet) {
        final Listener l = listener;
        if (l != null) {
            l.onConnected(this, packet);
        }
    }

    protected final void reportStatus(String message) {
        Logger.info("Discovery", message);
    }

    /**
     * Stops looking for further consoles, as one has been chosen.
     */
    public void stopBrowse() {
        stop();
    }

    protected final void reportError(String message) {
        final Listener l = listener;
        if (l != null) {
            l.onError(this, message);
        }
    }

    /**
     * The network interface named by the "nic" option, or the system's default one.
     */
    protected final InterfaceInfo findInterface() throws SocketException {
        return NetworkUtils.findByName(settings.getString("nic", null));
    }

    /**
     * The IPv4 address of that interface to bind to, or null to bind to all of them.
     */
    protected final InetAddress getLocalAddress() throws SocketException {
        final InterfaceInfo info = findInterface();
        if (info == null || info.nativeInterface == null) {
            return null;
        }
        try {
            return InetAddress.getByAddress(info.address);
        } catch (UnknownHostException e) {
            throw new SocketException(e.getMessage());
        }
    }

    /**
     * The broadcast address of that interface, which a search also sends to; null where there is
     * none.
     */
    protected final InetAddress getDirectAddress() throws SocketException {
        final InterfaceInfo info = findInterface();
        return info == null ? null : info.broadcast;
    }

    /**
     * Joins the mDNS session on every network interface that is up and can multicast.
     */
    protected final void startSession(BroadcastSession session) throws TransportException {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && networkInterface.supportsMulticast() && !networkInterface.isLoopback()) {
                    session.join(networkInterface);
                }
            }
        } catch (SocketException e) {
            throw new TransportException(e.getMessage(), e);
        }
    }
}
