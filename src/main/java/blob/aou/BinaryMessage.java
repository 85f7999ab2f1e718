package blob.aou;

import blob.buffer.BinaryBuffer;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * A compressed binary JSON tree, code "ZB": the unpacked size as a little-endian int, then the
 * zlib data; {@link #payload} holds the unpacked bytes.
 */
public final class BinaryMessage extends Message {
    public byte[] payload = new byte[0];

    public BinaryMessage(MessageHeader header) {
        super(header, "ZB");
    }

    @Override
    public void read(BinaryBuffer buffer) {
        read(buffer, header.length);
    }

    /**
     * Reads the size and the zlib data from the next length bytes of the buffer; data that does
     * not unpack leaves an empty payload.
     */
    public void read(BinaryBuffer buffer, int length) {
        int size = readInt(buffer);
        byte[] packed = buffer.readBytes(length - 4);
        Inflater inflater = new Inflater();
        inflater.setInput(packed);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 0));
        byte[] chunk = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(chunk, 0, n);
            }
            payload = out.toByteArray();
        } catch (DataFormatException e) {
            payload = new byte[0];
        } finally {
            inflater.end();
        }
    }

    @Override
    protected void write(BinaryBuffer buffer) {
        byte[] packed = pack();
        writeInt(buffer, payload.length);
        buffer.writeBytes(packed);
    }

    @Override
    protected int size() {
        return 4 + pack().length;
    }

    private byte[] pack() {
        Deflater deflater = new Deflater();
        deflater.setInput(payload);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) {
            out.write(chunk, 0, deflater.deflate(chunk));
        }
        deflater.end();
        return out.toByteArray();
    }
}
