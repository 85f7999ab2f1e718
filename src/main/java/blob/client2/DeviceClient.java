/*
 * Drives one device connection over a TCP transport and a UDP transport. TCP bytes go through
 * onPacket into a MessageParser, whose callback onPacketParsed lets EEVT messages only refresh the
 * keep-alive timestamp and hands every other message to the PropertyDispatcher and then to
 * listener7. During the handshake, MessageHandler takes a reply titled Property, stores the
 * product, protocol and firmware strings, points the dispatcher's listener back at the client and
 * sets the state to 100. Connector.connect sends the handshake bytes and then blocks in
 * state.awaitState. Field initializers and the two instance blocks run in declaration order before
 * any constructor body.
 */
package blob.client2;

import blob.keepalive.KeepAliveTask;
import blob.schema2.Header;
import blob.schema2.Instance;
import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.message2.EventMessage;
import blob.message2.Message;
import blob.message2.MessageFactory;
import blob.message2.MessageParser;
import blob.message2.Property;
import blob.net.PacketParseListener;
import blob.zf.ChannelFactory;
import blob.zf.Connection;

import java.net.InetAddress;

public final class DeviceClient extends Connection<DeviceClient> implements PacketParseListener, PropertyDispatcher.Listener {

    /**
     * Null until a Property reply during the handshake sets it from
     * Property/Specification/Unit/ProductName; protocolVersion and firmwareVersion are filled the
     * same way.
     */
    public String productName;
    String protocolVersion;
    public String firmwareVersion;

    /**
     * Default callbacks that discard everything; assign another DeviceListener to receive property
     * values, instances, UDP payloads and each parsed message that is not EEVT.
     */
    public DeviceListener listener7 = new DeviceListener() {
        @Override
        public final void onValueReceived(String name, Object value) {
        }

        @Override
        public final void onInstanceReceived(Instance instance) {
        }

        @Override
        public final void onBytes(byte[] bytes, int length) {
        }

        @Override
        public final void onPacketParsed(Object packet) {
            Message message = (Message) packet;
        }
    };
    /**
     * Only UDP datagrams whose sender equals this address reach listener7.onBytes; with the
     * loopback default, only local senders pass until it is reassigned.
     */
    public InetAddress address = InetAddress.getLoopbackAddress();

    public final TcpTransport socket = ChannelFactory.createSink(50368);
    public final UdpTransportImpl secondarySocket = new UdpTransportImpl(50272, 50272);
    private final MessageParser parser = new MessageParser();
    /**
     * Built with the TCP socket and this client; its payload is a serialized EEVT event titled
     * KeepAlive with an empty parameter, and incoming EEVT messages refresh its lastActivity in
     * onPacketParsed.
     */
    public final KeepAliveTask keepAliveTask = new KeepAliveTask(socket, this, 5000, 2000) {
        @Override
        public final byte[] createPayload() {
            return EventMessage.create("KeepAlive", "").serialize().getData();
        }
    };

    public final PropertyStore propertyStore = new PropertyStore();
    public final MessageFactory messageFactory = new MessageFactory();
    public final PropertyDispatcher propertyDispatcher = new PropertyDispatcher(this, messageFactory, propertyStore, this);

    public final MessageHandler messageHandler = new MessageHandler();

    /**
     * The dispatcher of the console's modules, which the driver hands the handshake listener.
     */
    public final PropertyDispatcher session = propertyDispatcher;
    /**
     * Takes the reply to the property request, which ends the handshake.
     */
    public final PropertyDispatcher.Listener listener = messageHandler;
    public final UdpTransportImpl port = secondarySocket;
    public final KeepAliveTask worker = keepAliveTask;
    public final Connector connector = new Connector();


    {
        // The handler passes the received length with the array, so a listener must read only the
        // first al bytes of it.
        secondarySocket.setBufferSize(2000);
        secondarySocket.setHandler(new PacketHandler() {
            @Override
            public final void onPacket(byte[] bytes, int al, InetAddress address, int port) {
                // The parameter address shadows the field, so the field is reached through
                // DeviceClient.this.
                if (address.equals(DeviceClient.this.address)) {
                    DeviceClient.this.listener7.onBytes(bytes, al);
                }
            }

            @Override
            public final void onClose() {

            }
        });
    }

    /**
     * Finds the selector stored for name, resolves the message key from its path and sends a
     * request built from both over TCP; if either lookup yields null, the call returns without
     * sending anything.
     */
    public final void requestProperty(String name, Property.SizedProperty value) {
        PathSelector pathSelector;
        if ((pathSelector = propertyStore.find(name)) == null) return;

        String target;
        if ((target = propertyStore.resolveName(pathSelector.path)) == null) return;
        send(messageFactory.createRequest(target, pathSelector.path, pathSelector, value).serialize().getData());
    }

    // lifecycle ###################################################################################

    {
        // Routes parser output to onPacketParsed and TCP input to onPacket, and registers both
        // transports with the shared connection state.
        parser.listener = this;
        socket.setHandler(this);
        socket.setBufferSize(1200);
        state.transports = new Transport[]{socket, secondarySocket};
    }

    @Override
    public final void invoke() {
        // Starts the keep-alive cycle first, then resets the connection state to 0.
        keepAliveTask.trigger();

        state.setState(0);
    }

    // data receive ################################################################################

    @Override
    public final void onPacket(byte[] bytes, int al, InetAddress address, int port) {
        // The parser keeps partial data between calls, so a message split over several TCP reads
        // is reported once it is complete, and a single read can complete several messages.
        parser.feed(bytes, 0, al);
    }

    @Override
    public final void handleMessage(Header agreement, Instance systemCall, PathSelector path) {
        // Every value decoded from the instance is reported through onValueReceived before the
        // instance itself goes to listener7.
        propertyStore.load(systemCall, path, (name, value) -> onValueReceived(name, value.values));

        listener7.onInstanceReceived(systemCall);
    }

    @Override
    public final void onValueReceived(String name, Object value) {
        listener7.onValueReceived(name, value);
    }

    // data send ###################################################################################

    public final void send(byte[] buf) {
        socket.send(buf);
    }

    // property processing #########################################################################

    @Override
    public final void onPacketParsed(Object packet) {
        Message message = (Message) packet;

        // an EEVT message (as sent for KeepAlive) only updates
        // the last activity timestamp of the keep-alive task
        if (message.type.equals("EEVT")) {
            keepAliveTask.lastActivity = System.nanoTime();
            return;
        }

        // hand the parsed message to the property dispatcher and the listener
        propertyDispatcher.dispatch(message);
        listener7.onPacketParsed(message);
    }

    /**
     * Handshake listener: it acts only on a header titled Property and ignores every other title,
     * while values are forwarded to the client unchanged.
     */
    final class MessageHandler implements PropertyDispatcher.Listener {

        @Override
        public final void onValueReceived(String name, Object value) {
            DeviceClient.this.onValueReceived(name, value);
        }

        @Override
        public final void handleMessage(Header header, Instance instance, PathSelector pathSelector) {
            switch (header.title) {
                case "Property":
                    DeviceClient.this.propertyStore.load(instance, pathSelector, (name, value) -> {
                        if (name.equals("Property/Specification/Unit/ProductName"))
                            DeviceClient.this.productName = (String) value.values;

                        else if (name.equals("Property/Specification/Unit/ProtocolVersion"))
                            DeviceClient.this.protocolVersion = (String) value.values;

                        else if (name.equals("Property/Specification/Unit/FirmwareVersion"))
                            DeviceClient.this.firmwareVersion = (String) value.values;
                    });
                    // Runs after load, so the three version strings are already set when later
                    // messages go to the client's handleMessage and the state moves to 100.
                    DeviceClient.this.propertyDispatcher.listener = DeviceClient.this;
                    DeviceClient.this.state.setState(100);
                    break;
            }
        }
    }

    /**
     * Connects the client's stream to the console, sends the handshake request and waits for the
     * handshake; a wait that times out is tried again, as often as set.
     */
    public final class Connector {
        /**
         * Extra attempts after the first; 0 means a single try.
         */
        private int retries;
        private InetAddress target;
        /**
         * Sent over TCP on every attempt; when null, an attempt sends nothing on the socket.
         */
        byte[] handshake;

        public final void setRetries(int retries) {
            this.retries = retries;
        }

        public final void setTarget(InetAddress target) {
            this.target = target;
        }

        /**
         * Each attempt calls state.sendToDatagrams with the target, sends the handshake and waits.
         * A TransportException is retried until attempt reaches retries, so retries 2 gives three
         * attempts and then rethrows the last exception. A ConnectAbortedException is not caught
         * and ends the loop at once.
         */
        public final void connect() throws ConnectAbortedException, TransportException {
            for (int attempt = 0; ; attempt++) {
                state.sendToDatagrams(target);
                if (handshake != null) send(handshake);
                try {
                    state.awaitState();
                    return;
                } catch (TransportException e) {
                    if (attempt >= retries) throw e;
                }
            }
        }
    }
}
