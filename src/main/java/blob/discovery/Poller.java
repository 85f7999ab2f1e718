package blob.discovery;

import blob.ar.UdpTransportImpl;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Finds consoles by the datagrams they send: each one names the console model, and the sender
 * is the console's address.
 */
public abstract class Poller extends UdpListenerBase<PollListener> {
    public static final int PORT = 51320;

    protected Poller(byte[][] probes) {
        super(new UdpTransportImpl(PORT), () -> probes);
    }

    /**
     * Stops polling.
     */
    public final void update() {
        stop();
    }

    @Override
    public final void onDatagram(byte[] data, int length, InetAddress address, int port) {
        int end = 0;
        while (end < length && data[end] != 0) {
            end++;
        }
        final PollListener l = listener;
        if (l != null && end > 0) {
            l.onDiscovered(new DiscoveredDevice(new String(data, 0, end, StandardCharsets.US_ASCII).trim(), address));
        }
    }

    /**
     * Only listens for the datagrams that consoles send.
     */
    public static final class Default extends Poller {
        public Default() {
            super(new byte[0][]);
        }
    }

    /**
     * Also sends an empty probe once a second, which consoles answer.
     */
    public static final class Timer extends Poller {
        public Timer() {
            super(new byte[][]{new byte[0]});
        }
    }
}
