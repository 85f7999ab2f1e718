/*
 * A YSDP record with a 2-byte length and a body that is not in property format. The body holds a
 * flags byte and a mode byte. Then comes the key (4 bytes plus 12 padding in mode 4, otherwise
 * 16), a 6-byte MAC, a length-prefixed model, a 2-byte length of the optional part, and up to four
 * length-prefixed strings. parse and serialize follow the same layout.
 */
package blob.message2;

import blob.buffer.BinaryBuffer;
import blob.buffer.ExtendedBuffer;

import java.nio.charset.StandardCharsets;

public final class YsdpMessage extends Message {

    public String
            model = "_ypax-dm",
            serial = "", name = "",
            version = "", extra = "";
    public byte
            mode = 0x04,
            key[];
    public byte[] mac = new byte[6];
    public byte flags = 0x0000;

    {
        // Runs for both constructors, so every instance carries type YSDP.
        type = "YSDP";
    }

    public YsdpMessage() {

    }

    public YsdpMessage(String model, String serial, String name, String version, byte[] key, byte[] mac) {
        this();
        this.model = model;
        this.serial = serial;
        this.name = name;
        this.version = version;
        this.key = key;
        this.mac = mac;
    }

    @Override
    final void readBody(ExtendedBuffer buf) {
        // Read signed, so a length above 32767 turns negative.
        this.length = BinaryBuffer.BigEndian.readShort(buf);
    }

    @Override
    public final void parse(ExtendedBuffer buf) {
        // Confines parsing to exactly length bytes, so the optional strings stop at the record's
        // end.
        byte[] pair = buf.readBytes(this.length);
        ExtendedBuffer ed = new ExtendedBuffer(pair);
        this.flags = ed.readByte();
        this.mode = ed.readByte();

        // mode 4: a 4-byte key followed by 12 bytes of padding
        if (this.mode == 0x04) {
            this.key = ed.readBytes(4);
            ed.advanceRead(12);
        } else {
            this.key = ed.readBytes(16);
        }
        this.mac = ed.readBytes(6);

        int mdl = ed.readByte() & 0xFF;
        this.model = ed.readFixedString(mdl, StandardCharsets.US_ASCII);
        // Skips the two bytes that serialize writes as the optional-part length.
        ed.advanceRead(1);
        ed.advanceRead(1);
        this.serial = readString(ed);
        this.name = readString(ed);
        this.version = readString(ed);
        this.extra = readString(ed);
    }

    @Override
    public final ExtendedBuffer serialize() {
        // Eighteen bytes cover flags, mode and the 16 key bytes; the 1 and 2 are the model length
        // byte and the optional length. The defaults with no optional strings give 18 + 6 + 1 + 8
        // + 2 = 35, in a buffer of 41.
        int len = 18 + mac.length + 1 + model.length() + 2;
        int optionalLen = 0;
        for (String s : new String[]{serial, name, version, extra}) {
            // Empty strings are left out rather than written with length zero, so parse assigns
            // the strings that are present to fields in order from serial onward.
            if (s.isEmpty()) continue;
            optionalLen += 1 + s.length();
        }
        len += optionalLen;

        ExtendedBuffer bb = new ExtendedBuffer(6 + len);
        bb.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        int remaining = 4 - type.length();
        if (remaining > 0) {
            bb.advanceWrite(remaining);
        }

        BinaryBuffer.BigEndian.writeUnsignedShort(bb, len);

        bb.writeByte(flags);
        bb.writeByte(mode);
        // The length above always counts 16 key bytes, so the key must have 4 bytes in mode 4 and
        // 16 otherwise.
        if (mode == 4) {
            bb.writeBytes(key);
            bb.advanceWrite(12);
        } else {
            bb.writeBytes(key);
        }
        bb.writeBytes(mac);

        bb.writeByte((byte) model.length());
        bb.writeBytes(model.getBytes(StandardCharsets.US_ASCII));

        BinaryBuffer.BigEndian.writeUnsignedShort(bb, optionalLen);

        for (String s : new String[]{serial, name, version, extra}) {
            if (s.isEmpty()) continue;
            // Lengths are written as one byte each.
            bb.writeByte((byte) s.length());
            bb.writeBytes(s.getBytes(StandardCharsets.US_ASCII));
        }

        return bb;
    }


    private static String readString(ExtendedBuffer bb) {
        // Returns an empty string when the buffer is exhausted or the declared length runs past
        // its end; nothing further is read in that case.
        if (bb.getReadOffset() >= bb.getData().length) return "";
        int ssl = bb.readByte() & 0xFF;
        if (bb.getReadOffset() + ssl > bb.getData().length) return "";
        String s = bb.readFixedString(ssl, StandardCharsets.US_ASCII);
        return s;
    }

    @Override
    public final String toString() {
        return model + " " + serial + " " + name;
    }
}
