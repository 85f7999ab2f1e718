package blob.relay;

import blob.buffer.ByteSlice;

/**
 * Takes the traffic of one side of a relayed connection; the slice's offset holds the datagram's
 * length.
 */
public interface RelayHandler {
    void onDatagram(ByteSlice packet);

    void onData(byte[] data, int length);

    void onClose();
}
