package blob.discovery;

import blob.ar.PacketHandler;
import blob.ar.TransportException;
import blob.ar.UdpTransportImpl;
import blob.timeout.TimeoutListener;
import blob.timer.PeriodicTimer;
import blob.util.ObservableRegistry;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Searches for devices over UDP: once a second it sends the probe datagrams, as a broadcast or to
 * one address, and hands every datagram received to the subclass.
 */
public abstract class UdpListenerBase<L> implements PacketHandler, TimeoutListener {
    protected final UdpTransportImpl transport;
    private final ObservableRegistry<byte[][]> probes;
    private final PeriodicTimer timer = new PeriodicTimer(0, 1000);
    protected L listener;

    /** Target of the probes, which the transport is connected to; null broadcasts them. */
    public InetAddress address;

    public UdpListenerBase(UdpTransportImpl transport, ObservableRegistry<byte[][]> probes) {
        this.transport = transport;
        this.probes = probes;
        this.timer.listener = this;
    }

    public final void setListener(L listener) {
        this.listener = listener;
    }

    public final void startListening() {
        transport.setHandler(this);
    }

    /**
     * Opens the transport on the interface of the bind address, or as configured when it is
     * null, and starts probing.
     */
    public final void listen(InetAddress bindAddress) throws SocketException, TransportException {
        if (bindAddress != null) {
            transport.setInterface(NetworkInterface.getByInetAddress(bindAddress));
        }
        startListening();
        transport.open();
        timer.start();
    }

    public final void start(InetAddress bindAddress) throws TransportException {
        try {
            listen(bindAddress);
        } catch (SocketException e) {
            throw new TransportException(e);
        }
    }

    public final void pause() {
        timer.stop();
    }

    public final void stop() {
        timer.stop();
    }

    @Override
    public void timeout() {
        for (byte[] probe : probes.get()) {
            if (address == null) {
                transport.sendBroadcast(probe);
            } else {
                transport.send(probe);
            }
        }
    }

    @Override
    public final void onPacket(byte[] data, int len, InetAddress address, int port) {
        onDatagram(data, len, address, port);
    }

    @Override
    public void onClose() {
    }

    public abstract void onDatagram(byte[] data, int length, InetAddress address, int port);
}
