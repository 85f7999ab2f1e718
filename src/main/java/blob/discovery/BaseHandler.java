package blob.discovery;

import blob.ar.UdpTransportImpl;
import blob.message.KeyValue;
import blob.net.PacketParseListener;
import blob.osc2.MessageCodec;
import blob.util.ObservableRegistry;

import java.net.InetAddress;

/**
 * Searches with OSC probe messages and hands each decoded reply to handle, which reports what it
 * finds to the listener.
 */
public abstract class BaseHandler extends UdpListenerBase<PacketParseListener> {
    private final MessageCodec codec = new MessageCodec();
    private final KeyValue reply = new KeyValue();

    public BaseHandler(UdpTransportImpl transport, ObservableRegistry<byte[][]> probes) {
        super(transport, probes);
    }

    public abstract void handle(KeyValue message, InetAddress address, int port);

    @Override
    public final void onDatagram(byte[] data, int length, InetAddress address, int port) {
        if (codec.parseMessage(data, 0, length, reply) != 0) {
            handle(reply, address, port);
        }
    }
}
