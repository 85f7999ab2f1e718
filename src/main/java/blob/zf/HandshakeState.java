package blob.zf;

import blob.util.ObservableRegistry;
import blob.ar.ConnectAbortedException;
import blob.ar.TcpTransport;
import blob.ar.Transport;
import blob.ar.TransportException;

import java.net.InetAddress;

/**
 * Tracks handshake progress; state 100 marks completion and wakes waiters, and closed marks an
 * abort.
 */
public final class HandshakeState {

    private final int timeoutMillis;

    public volatile int state = 0;
    public volatile boolean closed = false;

    public Transport[] transports;

    public HandshakeState(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public final void sendToAll(InetAddress address)
            throws ConnectAbortedException, TransportException {

        // Connects and opens every transport in transports.
        dispatch(address, q -> true);
    }

    public final void sendToDatagrams(InetAddress address)
            throws ConnectAbortedException, TransportException {

        // Despite the name, the selector keeps only TcpTransport instances.
        dispatch(address, q -> q instanceof TcpTransport);
    }

    private void dispatch(InetAddress address, ObservableRegistry.Mapper<Boolean, Transport> selector)
            throws ConnectAbortedException, TransportException {

        // transports must be set before dispatch; an empty array is rejected, and a null one fails on
        // length.
        if (transports.length == 0)
            throw new TransportException("No IO defined");

        // Reset so an abort from an earlier attempt does not fail this one.
        closed = false;

        for (Transport buffer : transports) {
            if (selector.get(buffer)) {
                buffer.connect(address);
                buffer.open();
            }
        }
    }

    public final void setState(int state) {
        this.state = state;

        // Only reaching 100 wakes waiters; other values are just stored.
        if (state == 100) {
            synchronized (this) {
                notifyAll();
            }
        }
    }

    public final void awaitState() throws ConnectAbortedException, TransportException {
        try {
            // Clears any pending interrupt so wait does not end at once.
            Thread.interrupted(); // clear
            synchronized (this) {
                // The check and wait share one lock with setState's notify, so completion between
                // them cannot be missed.
                if (state == 100)
                    return;
                else wait(timeoutMillis);
            }
        } catch (InterruptedException ignored) {
        }

        // An abort during the wait wins over the state check.
        if (closed)
            throw new ConnectAbortedException();

        if (state == 100)
            return;

        // A timeout closes all transports before the exception is thrown.
        abort();
        throw new TransportException("Timeout occurred during handshake (" + state + ")");
    }

    public final void abort() {
        closed = true;

        synchronized (this) {
            notifyAll();
        }

        for (Transport buffer : transports) {
            buffer.close();
        }
    }
}
