/*
 * Compresses and decompresses byte arrays with the java.util.zip Deflater and Inflater, draining
 * output in 512-byte chunks into a growing stream. The noWrap flag selects raw deflate data
 * without the zlib header and checksum, so both sides must use the same setting. inflateFrom
 * starts at a buffer's current read offset and wraps format errors as IOException.
 */
package blob.storage;

import blob.buffer.Uint32Buffer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public final class Compression {
    public static byte[] deflate(byte[] dataArray, int length, boolean noWrap) {
        // Level -1 is the library's default compression level, and only the first length bytes of
        // the array are used.
        Deflater deflater = new Deflater(-1, noWrap);
        deflater.setInput(dataArray, 0, length);
        deflater.finish();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buffer = new byte[512];
        // The finish() call above is needed; without it finished() never turns true and this loop
        // would not end.
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            stream.write(buffer, 0, count);
        }
        deflater.end();
        return stream.toByteArray();
    }

    public static byte[] inflateFrom(Uint32Buffer buf, int length) throws IOException {
        try {
            return Compression.inflate(buf.getData(), buf.getReadOffset(), length, false);
        }
        catch (DataFormatException e) {
            throw new IOException(e);
        }
    }

    public static byte[] inflate(byte[] dataArray, int offset, int length, boolean noWrap) throws DataFormatException {
        // The 1.3 factor only sets the stream's starting capacity, which grows as needed.
        ByteArrayOutputStream stream = new ByteArrayOutputStream((int)((double)length * 1.3));
        Inflater inflater = new Inflater(noWrap);
        inflater.setInput(dataArray, offset, length);
        byte[] buffer = new byte[512];
        while (!inflater.finished()) {
            int bytesRead = inflater.inflate(buffer);
            // Input ran out before the end of the compressed stream
            if (bytesRead == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                // Without this check, input that is cut short or needs a dictionary would make
                // inflate keep returning 0 while finished() stays false, so the loop would never
                // end.
                inflater.end();
                throw new DataFormatException("Truncated compressed data");
            }
            stream.write(buffer, 0, bytesRead);
        }
        inflater.end();
        return stream.toByteArray();
    }
}
