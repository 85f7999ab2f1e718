package blob.zf;

import blob.ar.TcpTransport;
import blob.ar.TcpTransportImpl;
import blob.ar.UdpTransport;
import blob.ar.UdpTransportImpl;
import blob.diagnostics.TcpDumpStream;
import blob.diagnostics.UdpDumpStream;

/**
 * Builds transports, wrapping each in a dump stream when useWrapper is set.
 */
public final class ChannelFactory {

    public static boolean useWrapper = false;
    public static boolean forceFallback = false;

    public static UdpTransport createBuffer(int localPort) {
        UdpTransport impl = new UdpTransportImpl(localPort);

        if (useWrapper) {
            return new UdpDumpStream(impl);
        } else {
            return impl;
        }
    }

    public static UdpTransport createBufferPair(int localPort, int remotePort) {
        UdpTransport impl = new UdpTransportImpl(localPort, remotePort);

        if (useWrapper) {
            return new UdpDumpStream(impl);
        } else {
            return impl;
        }
    }

    public static TcpTransport createSink(int port) {
        TcpTransport impl = new TcpTransportImpl(port);

        if (useWrapper) {
            return new TcpDumpStream(impl);
        } else {
            return impl;
        }
    }

    public static TcpTransport createThrottled(int localPort, Throttle throttle) {
        // With forceFallback, the throttle is ignored and a plain sink is returned, still wrapped
        // if useWrapper is set.
        if (forceFallback)
            return createSink(localPort);

        TcpTransport impl = new ThrottledChannel(localPort, throttle);

        if (useWrapper) {
            return new TcpDumpStream(impl);
        } else return impl;
    }
}
