package blob.relay;

import java.net.InetAddress;

/**
 * One side of a relayed connection: what a handler writes the other side's traffic to.
 */
public interface RelayChannel {
    void sendData(byte[] data, int length);

    void sendDatagram(byte[] data, int length);

    InetAddress remoteAddress();

    void close();
}
