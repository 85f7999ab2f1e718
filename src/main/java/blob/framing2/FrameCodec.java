package blob.framing2;

import blob.buffer.ExtendedBuffer;
import blob.util.ArrayUtil;

public final class FrameCodec {

    /**
     * Writes 0xDF and then 0xD0|lengthValue. lengthValue must be 0..15; higher bits would spill
     * into the 0xD0 bits.
     */
    public static void writeEscape(byte[] dest, int pos, int lengthValue) {
        dest[pos++] = -33;
        dest[pos] = (byte)(0xd0 | lengthValue);
    }

    public static byte[] encodeInt(int lengthValue) {
        byte[] escape = new byte[2];
        FrameCodec.writeEscape(escape, 0, lengthValue);
        return escape;
    }

    /**
     * The output starts with a ParamSelect frame for m.id, followed by m itself, so a decoder
     * will assign the parameter ID again.
     */
    public static <T> byte[] encodeMessage(Message m) {
        ParamSelectMessage ps = new ParamSelectMessage();
        ps.selectedId = m.id;
        ExtendedBuffer bf = new ExtendedBuffer(5 + m.getSize());
        ps.write(bf);
        m.write(bf);
        return FrameCodec.encodeBytes(bf.getData());
    }

    /**
     * After any 0xDF that is followed by a byte in 0xD0..0xDE, a 0xDE is inserted, and one is
     * appended after a trailing 0xDF, so the pair reads back as a literal 0xDF. The array is
     * reallocated each time; i is advanced past the inserted byte.
     */
    public static byte[] encodeBytes(byte[] raw) {
        int i;
        byte b;
        boolean escaped = false;
        for (i = 0; i < raw.length; ++i) {
            b = raw[i];
            if (b == -33) {
                escaped = true;
                continue;
            }
            if (!escaped) continue;
            escaped = false;
            if (b < -48 || b > -34) continue;
            raw = ArrayUtil.insertAt(raw, i);
            raw[i] = -34;
            ++i;
        }
        if (escaped) {
            raw = ArrayUtil.insertAt(raw, raw.length);
            raw[raw.length - 1] = -34;
        }
        return raw;
    }
}
