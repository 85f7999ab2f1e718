package blob.mdns;

import blob.ar.ConnectAbortedException;
import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransport;
import blob.zf.ChannelFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.UnknownHostException;

/**
 * A multicast DNS socket on one network interface: joins the group on port 5353 and hands each
 * message that arrives to {@link #dispatch(DnsMessage)}, which passes it to the listener.
 */
public class MdnsResponder implements PacketHandler {
    /**
     * The multicast DNS group of RFC 6762.
     */
    private static final String GROUP = "224.0.0.251";
    private static final int PORT = 5353;

    public interface MessageListener {
        void onMessage(DnsMessage message);
    }

    protected final UdpTransport socket;
    protected final MessageListener listener;

    public MdnsResponder(MessageListener listener) {
        this(ChannelFactory.createBufferPair(PORT, PORT), listener);
    }

    public MdnsResponder(UdpTransport socket, MessageListener listener) {
        this.socket = socket;
        this.listener = listener;
    }

    /**
     * Opens the socket on the interface and joins the group.
     */
    public void join(NetworkInterface iface) throws TransportException {
        try {
            socket.connect(InetAddress.getByName(GROUP));
        } catch (UnknownHostException | ConnectAbortedException e) {
            throw new TransportException(e.getMessage(), e);
        }
        socket.setInterface(iface);
        socket.setHandler(this);
        socket.open();
    }

    public void stop() {
        socket.close();
    }

    /**
     * Passes the message to the listener.
     */
    public void dispatch(DnsMessage message) {
        listener.onMessage(message);
    }

    @Override
    public final void onPacket(byte[] data, int len, InetAddress address, int port) {
        DnsMessage message;
        try {
            message = DnsMessage.parse(data, len);
        } catch (IllegalArgumentException e) {
            return;
        }
        dispatch(message);
    }

    @Override
    public final void onClose() {
    }
}
