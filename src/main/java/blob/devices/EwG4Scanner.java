/*
 * Discovers receivers by multicasting a fixed request on every timer tick while a scan runs,
 * collecting replies into the observable found-devices list. The list's first listener starts
 * scanning and its last removal stops it. Replies are parsed as space-separated key=value text. An
 * entry with both an ID and a model is added once, keyed by its ID with any IDX appended. All
 * connections it creates share one RouteTable, and so one transport.
 */
package blob.devices;

import blob.bits.BitReader;
import blob.buffer.BinaryBuffer;
import blob.collections.ObservableList;
import blob.connection2.BaseConnection;
import blob.connection2.DeviceScanner;
import blob.model.Device;
import blob.model.DeviceInfo;
import blob.net.AddressEntry;
import blob.net.InterfaceInfo;
import blob.zf.ChannelFactory;
import blob.timeout.ScheduledTimer;
import blob.timeout.TimeoutListener;
import blob.timer.PeriodicTimer;
import blob.ar.PacketHandler;
import blob.ar.RouteTable;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class EwG4Scanner implements DeviceScanner, PacketHandler, TimeoutListener {
    private final ObservableList<DiscoveredDevice> devices = new DeviceSearchList(this);
    private final UdpTransportImpl multicast = new UdpTransportImpl(8133, 8133);
    private final ScheduledTimer buffer = new PeriodicTimer(1000);
    private final RouteTable client;

    public EwG4Scanner() {
        client = new RouteTable(ChannelFactory.createBufferPair(53212, 53212));
        this.multicast.setHandler(this);
        buffer.listener = this;
    }

    @Override
    public final int getTypeId() {
        return 3;
    }

    @Override
    public final String getName() {
        return "EW 300-500 G4/G3, EM2000-2050";
    }

    @Override
    public final List<DeviceInfo> getProducts() {
        return Arrays.asList(
                new DeviceInfo("EW 300-500 G4/G3", "se_ew3"),
                new DeviceInfo("EM2000-2050", "se_em2k")
        );
    }

    @Override
    public final ObservableList<DiscoveredDevice> getFoundDevices() {
        return devices;
    }

    @Override
    public final void setInterface(InterfaceInfo nif) {
        multicast.setInterface(nif.nativeInterface);
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void startScan() throws TransportException {
        synchronized (devices) {
            // Clearing under the list's lock keeps it consistent with onPacket, which checks and
            // adds under the same lock.
            devices.clear();
        }
        try {
            this.multicast.connect(InetAddress.getByName("224.0.0.251"));
        } catch (UnknownHostException e) {
            // Wrapped so that callers see a resolution failure as a TransportException, like other
            // transport errors.
            throw new TransportException(e);
        }
        this.multicast.open();
        this.buffer.start();
    }

    @Override
    public final void stopScan() {
        multicast.close();
        synchronized (devices) {
            devices.clear();
        }
        this.buffer.stop();
    }

    @Override
    public final BaseConnection createConnection(Device link) {
        BaseConnection dev = new EwG4Connection(link, this, this.client);
        // update() starts the connection's own search for its device before it is returned.
        dev.update();
        return dev;
    }

    @Override
    public final void timeout() {
        // periodic discovery request
        BinaryBuffer bb = new BitReader(1035);
        bb.writeBytes(new byte[]{18, 7, 6, 32, 0, 0, 25, 0, 91, 115, 101, 114, 118, 105, 99, 101, 99, 111, 109, 109, 97, 110, 100, 93, 100, 101, 118, 105, 110, 102, 111, 13, 10});
        bb.advanceWrite(999);
        bb.writeByte((byte) 1);
        bb.writeByte((byte) 1);
        bb.writeByte((byte) 1);
        this.multicast.send(bb.getData());
    }

    @Override
    public final void onPacket(byte[] data, int length, InetAddress src, int port) {
        // Replies shorter than 51 or longer than 85 bytes are dropped before parsing.
        if (length < 51 || length > 85) {
            return;
        }
        BinaryBuffer bb = new BitReader(data);
        // The first 4 bytes are skipped; the key=value text starts after them.
        bb.advanceRead(4);

        String text = bb.readPaddedString(150, StandardCharsets.US_ASCII);
        String[] parts = text.split(" ");
        DiscoveredDevice d = new DiscoveredDevice();
        d.address = new AddressEntry(src);
        String idx = "";
        for (String part : parts) {
            String[] tw = part.split("=", 2);
            if (tw.length != 2) {
                continue;
            }
            String type = tw[0];
            String value = tw[1];
            if (type.equalsIgnoreCase("model")) {
                d.model = value;
            } else if (type.equalsIgnoreCase("ID")) {
                d.id = value;
            } else if (type.equalsIgnoreCase("IDX")) {
                idx = value;
            }
        }
        // Replies lacking either an ID or a model are ignored.
        if (d.id == null || d.model == null) {
            return;
        }
        // IDX is appended so entries sharing an ID but with different IDX values stay distinct;
        // e.g. ID=ab with IDX=2 gives ab2, and without IDX the ID is unchanged.
        d.id += idx;
        synchronized (devices) {
            // A reply for an ID already in the list is dropped, so repeated answers add nothing.
            for (DiscoveredDevice d2 : devices) {
                if (d2.id.equals(d.id)) {
                    return;
                }
            }
            devices.add(d);
        }
    }

    @Override
    public void onClose() {
    }
}
