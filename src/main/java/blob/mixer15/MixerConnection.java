/*
 * Finds consoles from UDP discovery datagrams and opens a control connection to one of them.
 * DiscoveryListener parses each datagram, matches it to a known console model and hands a
 * ConnectionPacket back through onPacketParsed to onDiscovered. connect sends a port message and a
 * JSON subscribe request over MixerLink, waits for the link to parse the console description,
 * starts the heartbeat, then reads name and firmware from that description and reports onConnected
 * with a PresetSyncController bound to the link. Failures on the way are reported through
 * reportError and end the attempt without onConnected. stop and pause only halt discovery;
 * shutdown also tears down the link.
 */
package blob.mixer15;

import blob.buffer.BinaryBuffer;
import blob.buffer.BinaryBuffer.BigEndian;
import blob.buffer.BinaryBuffer.LittleEndian;
import blob.buffer.Uint32Buffer;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.discovery.UdpListenerBase;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.aou.JsonMessage;
import blob.aou.MessageHeader;
import blob.aou.PortMessage;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.dmixports.DeviceId;
import blob.dmixports.JsonFormat;
import lombok.SneakyThrows;

import java.net.BindException;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class MixerConnection extends BaseDiscovery implements PacketParseListener {

    private final MixerConnection.DiscoveryListener discovery;

    private final MixerLink link;

    public MixerConnection(ApplicationContext params) {
        super(params);

        // Parsed discovery packets come back to this object through onPacketParsed.
        this.discovery = new DiscoveryListener();
        this.link = new MixerLink();
        discovery.setListener(this);
    }

    @Override
    @SneakyThrows
    public void start() {
        try {
            discovery.start(getLocalAddress());
        } catch (TransportException proxied) {
            // A bind failure means another program holds the discovery port, so the message asks
            // the user to close the other control apps.
            if (proxied.getCause() instanceof BindException) {
                throw new TransportException(proxied.getMessage() + "\nFully close any Universal Control apps.", proxied);
            }
            throw proxied;
        } catch (SocketException unproxied) {
            throw new TransportException(unproxied);
        }
    }

    @Override
    public void connect(ConnectionPacket info) {
        AddressEntry addr = info.toAddressEntry();

        try {
            // prefixLength is used as the console port here; -1 keeps the socket's default port.
            if (addr.prefixLength != -1) {
                link.socket.setPort(addr.prefixLength);
            }
            // State 0 is what MixerLink.onStart checks before parsing the first binary console
            // description and moving to 100; the requests below must go out before awaitState is
            // reached.
            link.state.setState(0);
            link.state.sendToAll(addr.address);

            PortMessage portMessage = new PortMessage(new MessageHeader());
            portMessage.header.code = "UM";
            portMessage.header.sourceId = 0;
            portMessage.header.targetId = 101;
            // Tells the console the local UDP port of the link's stream socket; the port message
            // goes out directly, so it keeps sourceId 0 instead of the ids sendMessage stamps.
            portMessage.port = link.pollTimer.getLocalPort();
            link.socket.send(portMessage.encode());

            JsonMessage subscribe = new JsonMessage(new MessageHeader());
            subscribe.header.code = "JM";
            ApplicationContext request = new ApplicationContext();
            request.put("id", "Subscribe");
            request.put("clientName", "Universal Control");
            request.put("clientInternalName", "ucapp");
            request.put("clientType", "PC");
            request.put("clientDescription", "MixingStation");
            request.put("clientIdentifier", "MixingStation");
            // The options name the same meter ids, levl, redu and rtan, that MeterController
            // handles.
            request.put("clientOptions", "perm users levl redu rtan");
            request.put("clientEncoding", 23106);
            ConfigFileWriter writer = new ConfigFileWriter();
            writer.formatter = new JsonFormat();
            subscribe.json = writer.write(request);
            link.sendMessage(subscribe);

            link.state.awaitState();
            // The heartbeat starts only after awaitState returns; on either exception the
            // heartbeat never starts and no connection is reported.
            link.heartbeat.start();
        } catch (TransportException | ConnectAbortedException err) {
            reportError(err.getMessage());
            return;
        }

        // walk down the nested console description to its value node
        ApplicationContext model = link.console;
        // Walks children, then global, then values; if any level is absent model becomes null and
        // the loop stops.
        for (String key : "children.global.values".split("\\.")) {
            if ((model = model.getObject(key)) == null) {
                break;
            }
        }
        if (model == null) {
            reportError("Could not get console model");
            return;
        }

        String name = model.getString("mixer_name", "");
        int id = modelIdOf(name);
        // A version from discovery takes precedence; a manual connect has none, so the console
        // model must supply it.
        String version = info.version != null ? info.version : model.getString("mixer_version", (String) null);
        if (version == null) {
            reportError("Could not get firmware version");
            return;
        }
        // The version is checked before the model id, so a description lacking both reports the
        // firmware error.
        if (id == -1) {
            reportError("Could not map console model: " + name);
            return;
        }

        ConnectionPacket msg = new ConnectionPacket(id, name, version, addr, new PresetSyncController(link));
        onConnected(msg);
    }

    @Override
    public void connect(AddressEntry addr) {
        // A manual connect has no name or version yet; both are filled in from the console model
        // in connect.
        ConnectionPacket msg = new ConnectionPacket(-1, null, null, addr, null);
        connect(msg);
    }

    @Override
    public void stop() {
        discovery.stop();
    }

    @Override
    public void pause() {
        discovery.stop();
    }

    @Override
    public void shutdown() {
        discovery.stop();
        link.invoke();
    }

    /**
     * Linear scan over the known models; the first exact name match wins, and an unknown name
     * gives -1.
     */
    @Override
    public int modelIdOf(String name) {
        for (ConsoleModels.Model model : ConsoleModels.all()) {
            if (model.name.equals(name)) {
                return model.id;
            }
        }
        return -1;
    }

    @Override
    public void onPacketParsed(Object packet) {
        onDiscovered((ConnectionPacket) packet);
    }

    static final class DiscoveryListener extends UdpListenerBase<PacketParseListener<ConnectionPacket>> {

        public DiscoveryListener() {
            super(new UdpTransportImpl(0xcf08, 0xBAC1), () -> new byte[0][]);
            // Listening begins in the constructor, before start is called.
            startListening();
        }


        @Override
        public void onDatagram(byte[] data, int length, InetAddress address, int port) {
            // Datagrams must be at least four bytes and begin with the ASCII tag "UC"; anything
            // else is dropped.
            if (length < 4) {
                return;
            }

            if (data[0] != 'U' || data[1] != 'C') {
                return;
            }

            BinaryBuffer buf = new Uint32Buffer(data);
            buf.advanceRead(4);

            // After the four header bytes comes a little-endian value kept as the sequence, then a
            // two-character ASCII type that must be "DA".
            int seq = LittleEndian.readLong(buf);

            if (!"DA".equals(buf.readFixedString(2, StandardCharsets.US_ASCII))) {
                return;
            }

            // Skips two 16-bit fields and four more bytes before the 16-byte device block.
            LittleEndian.readLong(buf);
            LittleEndian.readLong(buf);
            buf.advanceRead(4);

            byte[] dm = buf.readBytes(16);

            DeviceId model;

            // readBytes can return fewer than 16 bytes near the end of the data, and such
            // datagrams are dropped.
            if (dm.length != 16) {
                model = null;
            } else {
                BinaryBuffer devbuf = new BinaryBuffer(dm);
                int id = LittleEndian.readInt(devbuf);
                int hw = LittleEndian.readShort(devbuf);
                int fw = LittleEndian.readShort(devbuf);
                int devicePort = BigEndian.readUnsignedShort(devbuf) & 0xffff;
                // The adapter value is 48 bits: a 32-bit big-endian high part shifted left 16 and
                // OR'd with a 16-bit low part, e.g. high 1 and low 2 give 0x10002.
                long adapter = (BigEndian.readInt(devbuf) & 0xffffffffL) << 16 | BigEndian.readUnsignedShort(devbuf) & 0xffff;

                model = new DeviceId(id, hw, fw, devicePort, adapter);
            }

            if (model == null) {
                return;
            }

            // zero-terminated strings follow the binary header
            List<String> rawStrings = new ArrayList<>();
            int off = buf.getReadOffset();
            int last = off;
            // Splits the rest of the datagram at zero bytes; trailing bytes with no terminator are
            // not collected.
            for (int i = off; i < length; i++) {
                if (data[i] == 0) {
                    rawStrings.add(new String(data, last, i - last));
                    last = i + 1;
                }
            }

            // At least four strings are needed; the first is matched as a model name and the
            // fourth becomes the firmware version.
            if (rawStrings.size() < 4) {
                return;
            }

            String seq1 = rawStrings.get(0);
            String deviceId = rawStrings.get(2);
            String firmw = rawStrings.get(3);

            String name = null;
            int id = -1;
            // A device-block match ends the scan at once; a name match is kept, but a later name
            // or device match can replace it.
            for (ConsoleModels.Model entry : ConsoleModels.all()) {
                if (model.equals(entry.device)) {
                    name = entry.name;
                    id = entry.id;
                    break;
                } else if (seq1.equals(entry.name)) {
                    name = entry.name;
                    id = entry.id;
                }
            }

            if (name == null) {
                return;
            }

            ConnectionPacket msg = new ConnectionPacket(id, name);
            msg.address = address;
            msg.sequence = seq;
            msg.version = firmw;
            listener.onPacketParsed(msg);
        }
    }

}
