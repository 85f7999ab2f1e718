/*
 * Receives one parsed key/value message together with its sender's address and port.
 */
package blob.osc2;

import blob.message.KeyValue;

import java.net.InetAddress;

public interface OscPacketHandler {
    public void onPacket(KeyValue message, InetAddress address, int port);
}
