package blob.client2;

import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.buffer.ExtendedBuffer;
import blob.connection.ConnectionPacket;
import blob.message2.Message;
import blob.message2.MessageParser;
import blob.message2.YsdpMessage;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds consoles with YSDP records: while running it broadcasts the given records once a second,
 * and each record another host sends is reported to the listeners as a found console, named by
 * the record's model name, at the address it came from.
 */
public final class DeviceScanner implements PacketHandler {

    public static final int PORT = 54330;
    private static final long INTERVAL = 1000;

    private final List<YsdpMessage> records;
    private final List<PacketParseListener> listeners = new CopyOnWriteArrayList<>();
    private UdpTransportImpl transport;
    private Timer timer;
    private InetAddress localAddress;

    public DeviceScanner(List<YsdpMessage> records) {
        this.records = records;
    }

    public void addListener(PacketParseListener listener) {
        listeners.add(listener);
    }

    public void start(InetAddress localAddress) throws TransportException {
        close();
        this.localAddress = localAddress;
        transport = new UdpTransportImpl(PORT, PORT);
        transport.setBufferSize(2000);
        transport.setHandler(this);
        transport.open();
        timer = new Timer("YsdpScan", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                for (YsdpMessage record : records) {
                    transport.sendBroadcast(record.serialize().getData());
                }
            }
        }, 0, INTERVAL);
    }

    public void close() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (transport != null) {
            transport.close();
            transport = null;
        }
    }

    @Override
    public void onPacket(byte[] data, int length, InetAddress address, int port) {
        if (address.equals(localAddress)) return;
        final ExtendedBuffer buffer = new ExtendedBuffer(Arrays.copyOf(data, length));
        final Message message = MessageParser.readMessage(buffer);
        if (!(message instanceof YsdpMessage)) return;
        final YsdpMessage record = (YsdpMessage) message;
        record.parse(buffer);
        final ConnectionPacket packet = new ConnectionPacket(-1, record.name, record.version, record.extra,
                new AddressEntry(address), null);
        for (PacketParseListener listener : listeners) {
            listener.onPacketParsed(packet);
        }
    }

    @Override
    public void onClose() {
    }
}
