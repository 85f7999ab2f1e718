/*
 * Finds consoles through a poller and connects to them through a transport. On connect it reads
 * the version string the transport reports, maps it to a model name, extracts a firmware version,
 * and passes a ConnectionPacket carrying a new session to onConnected. The constructor makes this
 * object the poller's listener, so discovered devices arrive through onDiscovered as packets
 * without a session. start and resume start the poller on the local address. stop and shutdown
 * call poller.update, and shutdown also closes the transport. Subclasses decide which models are
 * accepted, how a name maps to a model id, and which session to create.
 */
package blob.channel3;

import blob.net.AddressEntry;
import blob.address.Handler;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.discovery.DiscoveredDevice;
import blob.discovery.PollListener;
import blob.discovery.Poller;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.session2.BaseSession;
import blob.zf.Connection;
import blob.transport.Transport;

import java.net.SocketException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Discovers consoles on the network and connects to them.
 * Subclasses decide which console models are supported.
 */
public abstract class ConsoleConnection extends BaseDiscovery implements PollListener, Handler {

    /** Searches for devices. */
    private final Poller poller;
    /** The client used for communication. */
    protected final Transport link;

    /**
     * Creates a connector using the provided poller and transport.
     * @param framework integration context
     * @param engine device poller
     * @param link console transport
     */
    public ConsoleConnection(ApplicationContext framework, Poller engine, Transport link) {
        super(framework);
        this.poller = engine;
        this.link = link;
        // Registering here means discovery callbacks reach this object as soon as the poller
        // starts.
        engine.setListener(this);
    }

    @Override
    public final void start() {
        try {
            // A failure to start is reported through reportError rather than thrown, so start
            // always returns normally.
            poller.start(getLocalAddress());
        } catch (TransportException | SocketException e) {
            reportError(e.getMessage());
        }
    }

    @Override
    public final void connect(AddressEntry address) {
        // The transport is given this handler before connecting, so its open and close callbacks
        // reach onOpened and onClosed.
        link.attach(this);

        try {
            link.connect(address);
        } catch (TransportException e) {
            reportError("Could not connect: " + e.getMessage());
            return;
        } catch (ConnectAbortedException e) {
            return;
        }

        String version;
        // Without a version string the connect ends with an error and no packet.
        if ((version = link.device.version) == null) {
            reportError("Could not detect version, firmware too old?");
            return;
        }

        // map the reported name to a console model
        String supported = "GLD";
        // The checks run in order and a later match overwrites an earlier one; a name that matches
        // none of them stays "GLD". For example, "TLD ..." becomes "dLive".
        if (version.startsWith("Bridge") || version.startsWith("Avantis")) {
            supported = "Avantis";
        }
        if (version.startsWith("TLD")) {
            supported = "dLive";
        }
        if (version.startsWith("iDR")) {
            // The first space-separated word becomes the model name and " 0" is appended. For
            // example, "iDR-8 V1.2" gives the model "iDR-8" and the version "iDR-8 V1.2 0", which
            // the pattern below turns into "1.2.0".
            supported = version.split(" ", 2)[0];
            version += " 0";
        }
        if (!isSupported(supported)) {
            reportError("Invalid console model: "+version);
            return;
        }

        int modelType = modelIdOf(supported);
        String firmwareVersion = null;
        // The firmware is the text after the last V that can still match, a dot, then the final
        // run of digits. "GLD V1.5 rev 3" gives "1.5.3"; if nothing matches, null is passed on.
        Matcher firmwareMatch = Pattern.compile(".+V([0-9.A-Z]+).+?([0-9]+)").matcher(version);
        if (firmwareMatch.find()) {
            firmwareVersion = firmwareMatch.group(1)+"."+firmwareMatch.group(2);
        }

        // create model
        BaseSession rack = createConsole();

        onConnected(new ConnectionPacket(modelType, supported, firmwareVersion, address, rack));
    }

    protected abstract boolean isSupported(String info);
    /** Creates the session for a connected console. */
    protected abstract BaseSession createConsole();

    @Override
    public final void resume() {
        start();
    }

    @Override
    public final void stop() {
        // Both stop and shutdown update the poller; only shutdown also closes the transport.
        poller.update();
    }

    @Override
    public final void shutdown() {
        poller.update();
        link.close();
    }

    @Override
    public final void onDiscovered(DiscoveredDevice device) {
        // Discovered devices carry an empty firmware string and no session, unlike the packet
        // built in connect.
        onDiscovered(new ConnectionPacket(
            modelIdOf(device.modelName),
            device.modelName,
            "",
            new AddressEntry(device.address),
            null
        ));
    }

    @Override
    public final void onClosed(Connection connection, String message) {
        Transport client = (Transport) connection;
        // The fixed message is reported and the message argument is not used.
        reportError("Mixer closed connection");
    }

    @Override
    public final void onOpened(Connection connection) {
        Transport client = (Transport) connection;
    }

}
