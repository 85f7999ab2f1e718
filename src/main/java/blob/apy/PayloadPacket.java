/*
 * Control packet that carries three info bytes followed by a SysexBuffer payload. It also has a
 * static lookup that maps a 7-bit code to a float value.
 */
package blob.apy;

import blob.parser2.SysexBuffer;

public final class PayloadPacket extends ControlPacket
{
    /**
     * After readFrom this is the reader itself, not a copy of its remaining bytes.
     */
    public SysexBuffer buffer;

    public byte infoA;
    public byte infoB;
    public byte infoC;

    public PayloadPacket(Header header)
    {
        super(header);
    }

    public PayloadPacket(Header header, ControlPacket parent)
    {
        super(header);
        copyHeader(parent);
    }

    public final void reset()
    {
        // Capacity 2 fits exactly one 14-bit value, which is written as zero.
        buffer = new SysexBuffer(2);
        buffer.writeUInt14(0);
    }

    @Override
    public final void readFrom(SysexBuffer reader)
    {
        // The info bytes come right after the frame bytes that the parser already read.
        infoA = reader.readByte();
        infoB = reader.readByte();
        infoC = reader.readByte();

        // Keeps a reference to the reader, so any later reads from it elsewhere move this
        // payload's position too.
        buffer = reader;
    }

    @Override
    protected final void writeTo(SysexBuffer writer)
    {
        super.writeTo(writer);

        writer.writeByte(infoA);
        writer.writeByte(infoB);
        writer.writeByte(infoC);

        // Writes whatever getData returns for the stored buffer; after reset that is the two bytes
        // of the zero value.
        writer.writeBytes(buffer.getData());
    }

    @Override
    protected final int bodySize()
    {
       // Three frame bytes, three info bytes and the payload. Example: a 2-byte payload gives 3 +
       // 3 + 2 = 8.
       return super.bodySize() + 3 + buffer.getData().length;
    }

    /**
     * Maps the codes 0x00 to 0x7F onto values from -95 up to 1. A Java byte is signed, so any byte
     * with its high bit set is negative and matches no case.
     */
    public static float decodeGain(byte value)
    {
        switch (value)
        {
            // Each run of eight codes covers six units, four whole steps and then four half steps,
            // so 0x00 gives -95 and 0x08 gives -89.
            case 0x00: return -95f;
            case 0x01: return -94f;
            case 0x02: return -93f;
            case 0x03: return -92f;
            // Half steps begin at the fifth code of each run; here 0x04 gives -91.5 and 0x07 gives
            // -90.
            case 0x04: return -91.5f;
            case 0x05: return -91f;
            case 0x06: return -90.5f;
            case 0x07: return -90f;
            case 0x08: return -89f;
            case 0x09: return -88f;
            case 0x0A: return -87f;
            case 0x0B: return -86f;
            case 0x0C: return -85.5f;
            case 0x0D: return -85f;
            case 0x0E: return -84.5f;
            case 0x0F: return -84f;
            case 0x10: return -83f;
            case 0x11: return -82f;
            case 0x12: return -81f;
            case 0x13: return -80f;
            case 0x14: return -79.5f;
            case 0x15: return -79f;
            case 0x16: return -78.5f;
            case 0x17: return -78f;
            case 0x18: return -77f;
            case 0x19: return -76f;
            case 0x1A: return -75f;
            case 0x1B: return -74f;
            case 0x1C: return -73.5f;
            case 0x1D: return -73f;
            case 0x1E: return -72.5f;
            case 0x1F: return -72f;
            case 0x20: return -71f;
            case 0x21: return -70f;
            case 0x22: return -69f;
            case 0x23: return -68f;
            case 0x24: return -67.5f;
            case 0x25: return -67f;
            case 0x26: return -66.5f;
            case 0x27: return -66f;
            case 0x28: return -65f;
            case 0x29: return -64f;
            case 0x2A: return -63f;
            case 0x2B: return -62f;
            case 0x2C: return -61.5f;
            case 0x2D: return -61f;
            case 0x2E: return -60.5f;
            case 0x2F: return -60f;
            // Example: 0x30 starts the seventh run, six runs in, so it gives -95 + 6 × 6 = -59.
            case 0x30: return -59f;
            case 0x31: return -58f;
            case 0x32: return -57f;
            case 0x33: return -56f;
            case 0x34: return -55.5f;
            case 0x35: return -55f;
            case 0x36: return -54.5f;
            case 0x37: return -54f;
            case 0x38: return -53f;
            case 0x39: return -52f;
            case 0x3A: return -51f;
            case 0x3B: return -50f;
            case 0x3C: return -49.5f;
            case 0x3D: return -49f;
            case 0x3E: return -48.5f;
            case 0x3F: return -48f;
            case 0x40: return -47f;
            case 0x41: return -46f;
            case 0x42: return -45f;
            case 0x43: return -44f;
            case 0x44: return -43.5f;
            case 0x45: return -43f;
            case 0x46: return -42.5f;
            case 0x47: return -42f;
            case 0x48: return -41f;
            case 0x49: return -40f;
            case 0x4A: return -39f;
            case 0x4B: return -38f;
            case 0x4C: return -37.5f;
            case 0x4D: return -37f;
            case 0x4E: return -36.5f;
            case 0x4F: return -36f;
            // Example: 0x50 starts the eleventh run, so it gives -95 + 10 × 6 = -35.
            case 0x50: return -35f;
            case 0x51: return -34f;
            case 0x52: return -33f;
            case 0x53: return -32f;
            case 0x54: return -31.5f;
            case 0x55: return -31f;
            case 0x56: return -30.5f;
            case 0x57: return -30f;
            case 0x58: return -29f;
            case 0x59: return -28f;
            case 0x5A: return -27f;
            case 0x5B: return -26f;
            case 0x5C: return -25.5f;
            case 0x5D: return -25f;
            case 0x5E: return -24.5f;
            case 0x5F: return -24f;
            case 0x60: return -23f;
            case 0x61: return -22f;
            case 0x62: return -21f;
            case 0x63: return -20f;
            case 0x64: return -19.5f;
            case 0x65: return -19f;
            case 0x66: return -18.5f;
            case 0x67: return -18f;
            case 0x68: return -17f;
            case 0x69: return -16f;
            case 0x6A: return -15f;
            case 0x6B: return -14f;
            case 0x6C: return -13.5f;
            case 0x6D: return -13f;
            case 0x6E: return -12.5f;
            case 0x6F: return -12f;
            case 0x70: return -11f;
            case 0x71: return -10f;
            case 0x72: return -9f;
            case 0x73: return -8f;
            case 0x74: return -7.5f;
            case 0x75: return -7f;
            case 0x76: return -6.5f;
            case 0x77: return -6f;
            // The last run starts at -5 and keeps the usual pattern through 0x7D, which gives -1.
            case 0x78: return -5f;
            case 0x79: return -4f;
            case 0x7A: return -3f;
            case 0x7B: return -2f;
            case 0x7C: return -1.5f;
            case 0x7D: return -1f;
            // The last two codes step by whole units instead of halves, so 0x7E gives 0 and 0x7F
            // gives 1.
            case 0x7E: return 0f;
            case 0x7F: return 1f;
            // Reached by every negative byte, that is the raw values 0x80 through 0xFF.
            default: return -100f;
        }
    }
}
