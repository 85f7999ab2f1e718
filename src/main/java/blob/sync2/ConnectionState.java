package blob.sync2;

import blob.osc2.OscPacketHandler;
import blob.message.KeyValue;
import blob.buffer.BinaryBuffer;

/**
 * Line parsing state of a device connection.
 */
public final class ConnectionState {
    /**
     * Reused for every parsed line; receivers must copy it to keep it.
     */
    final KeyValue message = new KeyValue();
    final OscPacketHandler listener;
    /**
     * Starts at 500 bytes and grows up to the 5000-byte limit in DeviceConnection.
     */
    final BinaryBuffer buffer = new BinaryBuffer(500); // collects the bytes of the current line


    public ConnectionState(DeviceConnection listener) {
        this.listener = listener;
    }
}
