/*
 * Listens for UDP discovery datagrams and turns each one into a ConnectionPacket holding the
 * model, serial and resolved host, which is reported through onDiscovered. connect then opens the
 * TCP device connection. Once that call returns without error, it reports a connected packet that
 * carries a numeric model id, the model, the firmware and a SessionHandler wrapping the
 * connection. A single DeviceConnection, created with the service, is reused by each connect call.
 * pause and stop halt the listener, and stop also aborts the device connection.
 */
package blob.sync2;

import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigList;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.discovery.UdpListenerBase;
import lombok.SneakyThrows;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Producing ConnectionPackets instances from UDP discovery
 *
 */
public final class DiscoveryService extends BaseDiscovery implements PacketParseListener {
    private final DeviceConnection connection = new DeviceConnection();
    private final DiscoveryListener discovery = new DiscoveryListener();

    public DiscoveryService(ApplicationContext app) {
        super(app);
        // Parsed discovery packets come back to this service's onPacketParsed.
        discovery.setListener(this);
    }

    @Override
    @SneakyThrows
    public void start() {
        try {
            // A SocketException is rethrown wrapped in TransportException, and @SneakyThrows lets
            // that checked exception leave a method that does not declare it.
            discovery.listen(getLocalAddress());
        } catch (SocketException e) {
            throw new TransportException(e);
        }
    }

    @Override
    public void connect(AddressEntry entry) {
        try {
            this.connection.connect(entry);
        } catch (TransportException e) {
            // A transport failure is reported and ends the connect. An aborted connect returns
            // silently, with no packet.
            reportError(e.getMessage());
            return;
        } catch (ConnectAbortedException e) {
            return;
        }
        // Both values are filled in by DeviceConnection as it parses the device's model and
        // firmware lines.
        String type = connection.model, firmware = connection.firmware;

        int encoding = modelIdOf(type);
        ConnectionPacket packet = new ConnectionPacket(encoding, type, firmware,
                entry,
                new SessionHandler(connection));

        onConnected(packet);
    }

    @Override
    public int modelIdOf(String gen) {
        // Matching ignores case, so "ui16" gives 1; any other name, null included, gives -1.
        return "Ui24".equalsIgnoreCase(gen) ? 2
                : "Ui16".equalsIgnoreCase(gen) ? 1
                : "Ui12".equalsIgnoreCase(gen) ? 0
                : -1;
    }

    @Override
    public void pause() {
        discovery.pause();
    }

    @Override
    public void resume() {
        // Resume listens again, as start does.
        start();
    }

    @Override
    public void stop() {
        discovery.pause();
        // Aborts the connection's state and stops its keep-alive messages.
        connection.invoke();
    }

    @Override
    public void onPacketParsed(Object packet) {
        onDiscovered((ConnectionPacket) packet);
    }

    static final class DiscoveryListener extends UdpListenerBase<PacketParseListener<ConnectionPacket>> {
        public DiscoveryListener() {
            // Uses UDP port 8088, and the supplier provides the single payload, the bytes of the
            // hello string.
            super(new UdpTransportImpl(8088),
                    () -> new byte[][]{"helloui-v1!".getBytes()});
            this.startListening();
        }


        @Override
        public void onDatagram(byte[] data, int length, InetAddress address, int port) {
            String xmlMessage;
            try {
                xmlMessage = new String(data, 0, length, StandardCharsets.UTF_8);
                // The datagram text is parsed as a configuration document, and model or serial
                // come back null when absent.
                ApplicationContext parsed = new ConfigFileWriter().parse(xmlMessage);
                String model = parsed.getString("model", (String) null),
                        serial = parsed.getString("serial", (String) null);

                String[] entries;
                {
                    ConfigList xmpList = parsed.getList("urls");
                    // A missing urls list becomes an empty array, so a datagram without URLs is
                    // dropped on the next line.
                    entries = xmpList == null ? new String[0]
                            : xmpList.toStringArray();
                }


                if (entries.length == 0) return;
                String str = entries[0];
                // Only the first URL's host is used. A malformed URL or failed name lookup throws
                // an IOException subclass, which is swallowed and drops the datagram.
                URL url = new URL(str);
                InetAddress host = InetAddress.getByName(url.getHost());
                // The model id is -1 and the firmware null here; both are only learned later in
                // connect.
                ConnectionPacket packet = new ConnectionPacket(-1, model, null, serial, new AddressEntry(host), null);

                ((PacketParseListener) listener).onPacketParsed(packet);
            } catch (UnsupportedEncodingException ignored) {
            } catch (IOException ignored) {
            }

        }
    }
}
