package blob.message;

import blob.bytes.BigEndianBuffer;

/**
 * The discovery message that opens a session: a device info message, sharing this packet's
 * header, that tells the addressed device who is asking.
 */
public final class HandshakePacket extends Message {
    private final DeviceInfo info = new DeviceInfo();

    public HandshakePacket() {
        initialize();
        info.header = header;
        info.address = new byte[info.addressLength];
    }

    public DeviceInfo payload() {
        return info;
    }

    @Override
    public BigEndianBuffer encode() {
        return info.encode();
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        info.decode(buffer);
    }

    @Override
    public int encodedLength() {
        return info.encodedLength();
    }
}
