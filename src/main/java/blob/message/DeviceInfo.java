/*
 * Describes a device as a type-0 message: encode writes the header and then the fields in
 * declaration order, decode reads them back in the same order, and encodedLength counts them at a
 * fixed size.
 */
package blob.message;

import blob.bytes.BigEndianBuffer;

public final class DeviceInfo extends Message {
    public int deviceId;
    public byte addressType = 1;
    public int addressLength = 16;
    public byte[] address;

    public long serial;
    public int capabilities;
    public byte mode = 1;

    public long macAddress;
    public byte status;
    public int versionMajor;
    public int versionMinor;
    public int versionPatch;

    @Override
    public BigEndianBuffer encode() {
        super.encode();
        header.type = 0;

        final BigEndianBuffer buffer = header.toBuffer();
        buffer.putShort(deviceId);
        buffer.writeByte(addressType);
        buffer.putShort(addressLength);
        buffer.writeBytes(address);
        buffer.writeUInt32(serial);
        buffer.putShort(capabilities);
        buffer.writeByte(mode);
        buffer.writeUInt48(macAddress);
        buffer.writeByte(status);
        buffer.writeInt32(versionMajor);
        buffer.writeInt32(versionMinor);
        buffer.writeInt32(versionPatch);
        return buffer;
    }

    @Override
    public void decode(final BigEndianBuffer buffer) {
        super.decode(buffer);

        deviceId = buffer.readUInt16();
        addressType = buffer.readByte();
        addressLength = buffer.readUInt16();
        address = buffer.readBytes(addressLength);
        serial = buffer.readUInt32();
        capabilities = buffer.readUInt16();
        mode = buffer.readByte();
        macAddress = buffer.readUInt48();
        status = buffer.readByte();
        versionMajor = buffer.readInt32();
        versionMinor = buffer.readInt32();
        versionPatch = buffer.readInt32();
    }

    @Override
    public int encodedLength() {
        // 47 = 2 id + 1 address type + 2 address length + 16 address + 4 serial + 2 capabilities +
        // 1 mode + 6 MAC + 1 status + 3 × 4 version, so it assumes a 16-byte address.
        return super.encodedLength() + 47;
    }

    public void setAddress(final byte[] mac) {
        // Places the six bytes of mac at offsets 10 to 15 of a fresh 16-byte address, leaving the
        // first ten bytes zero; mac must hold at least six bytes or arraycopy throws.
        address = new byte[16];
        System.arraycopy(mac, 0, address, 10, 6);
        macAddress = BigEndianBuffer.readBigEndian(mac, 0, 40);
    }

    public int getId() {
        return deviceId;
    }

    @Override
    public int hashCode() {
        // Sums id and major version, so different devices can share a hash.
        return deviceId + versionMajor;
    }
}
