package blob.device4;

import java.io.ByteArrayOutputStream;

/**
 * The bytes of a handshake, appended part by part; size() is their total length.
 */
public final class HandshakeData {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void append(byte[] part) {
        bytes.write(part, 0, part.length);
    }

    public int size() {
        return bytes.size();
    }
}
