package blob.transport;

import blob.address.Handler;
import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransport;
import blob.ar.TransportException;
import blob.buffer.BinaryBuffer;
import blob.channel.DeviceIdentification;
import blob.channel3.ChannelRegistry;
import blob.channel3.DrBoxIdentification;
import blob.control.CommandListener;
import blob.frame.DataFrame;
import blob.frame.FrameDecoder;
import blob.frame.FrameListener;
import blob.listener.ConsoleListener;
import blob.model.ConsoleModel;
import blob.net.AddressEntry;
import blob.packet.ControlMessage;
import blob.packet.PacketListener;
import blob.params.ParamIds;
import blob.protocol.Packet;
import blob.session2.Level;
import blob.zf.ChannelFactory;
import blob.zf.Connection;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The TCP connection to a console: data frames carry either a four-byte control message or a
 * packet. Until the startup sequence completes, every frame goes to the sequence; after that,
 * packets go to the decoder, the packet handler and the listeners.
 */
public final class Transport extends Connection<Transport> implements FrameListener {
    public static final int PORT = 51321;

    public final DrBoxIdentification device;
    public final TcpTransport link = ChannelFactory.createSink(PORT);
    public final Link connection = new Link();
    public final SysexConnection socket = new Requests();
    public final Scheduler poller = new Scheduler();
    public final Controller controller = new Controller();
    public final AddressSource addressSource = new AddressSource();

    private final Sequence startup;
    private final FrameDecoder frames = new FrameDecoder(this);
    private final List<ConsoleListener> listeners = new CopyOnWriteArrayList<>();
    private final List<CommandListener> commandListeners = new CopyOnWriteArrayList<>();
    private volatile Level decoder;
    private volatile Handler handler;
    private volatile boolean started;
    private volatile int page;

    public Transport(DrBoxIdentification device, Sequence startup) {
        this.device = device;
        this.startup = startup;
        startup.transport = this;
        startup.sender = socket;
        state.transports = new blob.ar.Transport[]{link};
    }

    public final void attach(Handler handler) {
        this.handler = handler;
    }

    public final void addListener(ConsoleListener listener) {
        listeners.add(listener);
    }

    public final void addCommandListener(CommandListener listener) {
        commandListeners.add(listener);
    }

    public final void setDecoder(Level decoder) {
        this.decoder = decoder;
    }

    /**
     * Connects and runs the startup sequence; returns once it has completed.
     */
    public final void connect(AddressEntry address) throws ConnectAbortedException, TransportException {
        addressSource.address = address.address;
        started = false;
        link.setHandler(this);
        state.setState(0);
        state.sendToAll(address.address);
        startup.start();
        state.awaitState();
        final Handler h = handler;
        if (h != null) {
            h.onOpened(this);
        }
    }

    public final void close() {
        invoke();
    }

    @Override
    public final void invoke() {
        state.abort();
        link.close();
    }

    @Override
    public final void onClose() {
        final Handler h = handler;
        if (!state.closed && h != null) {
            h.onClosed(this, null);
        }
        super.onClose();
    }

    public final void send(byte[] data) {
        link.send(data);
    }

    public final void send(Packet packet) {
        final DataFrame frame = new DataFrame();
        frame.data = encode(packet);
        send(frame.toBytes());
    }

    @Override
    public final void onPacket(byte[] data, int len, InetAddress address, int port) {
        frames.feed(data, 0, len);
    }

    @Override
    public final void onHandshake() {
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onPong() {
    }

    @Override
    public final void onData(DataFrame frame) {
        final byte[] data = frame.data;
        if (data.length == 4) {
            final ControlMessage control = new ControlMessage();
            control.data = data;
            if (started) {
                dispatchControl(control);
            } else {
                startup.onControl(control);
            }
            return;
        }
        final Packet packet = decode(data);
        if (packet == null) {
            return;
        }
        if (started) {
            dispatchPacket(packet);
        } else {
            startup.onPacket(packet);
        }
    }

    public final void dispatchPacket(Packet packet) {
        final Level d = decoder;
        if (d != null) {
            d.handle(packet);
        }
        final PacketListener h = controller.handler;
        if (h != null) {
            h.onEvent(packet, packet.objectId, packet.payload.length > 0 ? packet.payload[0] & 0xFF : 0);
        }
        for (ConsoleListener listener : listeners) {
            listener.onPacket(packet);
        }
    }

    public final void dispatchControl(ControlMessage control) {
        for (ConsoleListener listener : listeners) {
            listener.onControl(control);
        }
    }

    public final void onPageChanged(int page) {
        this.page = page;
    }

    public final void onStartupComplete() {
        started = true;
        state.setState(100);
        for (CommandListener listener : commandListeners) {
            listener.onStart();
        }
    }

    /**
     * Object, channel and command as big-endian shorts, the status byte, then the payload.
     */
    static byte[] encode(Packet packet) {
        final byte[] data = new byte[7 + packet.payload.length];
        BinaryBuffer.BigEndian.writeUnsignedShort(data, 0, packet.objectId);
        BinaryBuffer.BigEndian.writeUnsignedShort(data, 2, packet.channel);
        BinaryBuffer.BigEndian.writeUnsignedShort(data, 4, packet.command);
        data[6] = (byte) packet.status;
        System.arraycopy(packet.payload, 0, data, 7, packet.payload.length);
        return data;
    }

    static Packet decode(byte[] data) {
        if (data.length < 7) {
            return null;
        }
        final Packet packet = new Packet();
        packet.objectId = BinaryBuffer.BigEndian.readUnsignedShort(data, 0);
        packet.channel = BinaryBuffer.BigEndian.readUnsignedShort(data, 2);
        packet.command = BinaryBuffer.BigEndian.readUnsignedShort(data, 4);
        packet.status = data[6] & 0xFF;
        packet.payload = new byte[data.length - 7];
        System.arraycopy(data, 7, packet.payload, 0, packet.payload.length);
        return packet;
    }

    /**
     * The id the console knows this connection by: the local port of the link.
     */
    public final class Link {
        public final int getId() {
            return link.getLocalPort();
        }
    }

    /**
     * The address of the console last connected to.
     */
    public static final class AddressSource {
        volatile InetAddress address;

        public final InetAddress current() {
            return address;
        }
    }

    /**
     * Requests addressed to a model object: each carries the subscribe and force flags as its
     * payload.
     */
    final class Requests implements SysexConnection {
        @Override
        public final void sendRequest(ConsoleModel target, int command, boolean subscribe, boolean force) throws SendException {
            if (state.closed) {
                throw new SendException("Not connected");
            }
            final Packet packet = new Packet();
            packet.command = command;
            packet.payload = new byte[]{(byte) (subscribe ? 1 : 0), (byte) (force ? 1 : 0)};
            sendPacket(packet, target);
        }

        @Override
        public final void sendPacket(Packet packet, ConsoleModel target) {
            packet.objectId = target.getTypeId();
            packet.channel = target.getId();
            send(packet);
        }

        @Override
        public final void requestIdentification(DeviceIdentification device) {
            device.send(this);
        }

        @Override
        public final void sendSysex(Packet packet, DeviceIdentification device) {
            sendPacket(packet, device);
        }
    }

    /**
     * Starts and stops the polls of a model object's values.
     */
    public final class Scheduler {
        public final void schedule(ConsoleModel target, int command, boolean subscribe, boolean force) throws TransportException {
            try {
                socket.sendRequest(target, command, subscribe, force);
            } catch (SendException e) {
                throw new TransportException(e.getMessage(), e);
            }
        }

        /**
         * Stops the polls of the commands from first to last.
         */
        public final void schedule(ConsoleModel target, int first, int last) {
            for (int command = first; command <= last; command++) {
                try {
                    socket.sendRequest(target, command, false, false);
                } catch (SendException e) {
                    return;
                }
            }
        }

        public final void schedule(Packet packet, ConsoleModel target) {
            socket.sendPacket(packet, target);
        }

        /**
         * Starts the poll of one command of the object with the given id, the first id of a
         * parameter set.
         */
        public final void schedule(ParamIds ids, int objectId, int command) throws TransportException {
            if (state.closed) {
                throw new TransportException("Not connected");
            }
            final Packet packet = new Packet();
            packet.channel = objectId;
            packet.command = command;
            packet.payload = new byte[]{1, 0};
            send(packet);
        }
    }

    /**
     * The model objects of the console by name, and the requests that fetch and subscribe to
     * their values; packets that arrive go to the handler as well.
     */
    public final class Controller {
        public final ChannelRegistry registry = new ChannelRegistry();
        public volatile PacketListener handler;

        public final void requestObject(ConsoleModel target) {
            try {
                socket.sendRequest(target, 0, false, true);
            } catch (SendException e) {
                return;
            }
        }

        public final void subscribe(int id, int type, int first, int last, boolean subscribe, boolean force) {
            for (int command = first; command <= last; command++) {
                final Packet packet = new Packet();
                packet.objectId = type;
                packet.channel = id;
                packet.command = command;
                packet.payload = new byte[]{(byte) (subscribe ? 1 : 0), (byte) (force ? 1 : 0)};
                send(packet);
            }
        }
    }
}
