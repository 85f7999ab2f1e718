package blob.frames;

/**
 * One frame of a console's stream as a tunnel relays it: a kind byte, the payload length as a
 * big-endian short, then the payload.
 */
public class Packet {
    public static final int HEADER_SIZE = 3;

    public final int kind;
    public byte[] payload;

    public Packet(int kind, byte[] payload) {
        this.kind = kind;
        this.payload = payload;
    }

    public final byte[] toBytes() {
        byte[] bytes = new byte[HEADER_SIZE + payload.length];
        bytes[0] = (byte) kind;
        bytes[1] = (byte) (payload.length >> 8);
        bytes[2] = (byte) payload.length;
        System.arraycopy(payload, 0, bytes, HEADER_SIZE, payload.length);
        return bytes;
    }
}
