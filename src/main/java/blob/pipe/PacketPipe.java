package blob.pipe;

import blob.frames.CommandPacket;
import blob.frames.Packet;
import blob.frames.PacketHandler;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Splits the bytes fed to it into frames, keeping an incomplete frame until the rest arrives, and
 * hands each whole frame to the handler.
 */
public final class PacketPipe {
    public PacketHandler handler;
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void feed(byte[] data, int length) {
        pending.write(data, 0, length);
        byte[] bytes = pending.toByteArray();
        int offset = 0;
        while (bytes.length - offset >= Packet.HEADER_SIZE) {
            int size = ((bytes[offset + 1] & 0xff) << 8) | (bytes[offset + 2] & 0xff);
            int end = offset + Packet.HEADER_SIZE + size;
            if (end > bytes.length) {
                break;
            }
            int kind = bytes[offset] & 0xff;
            byte[] payload = Arrays.copyOfRange(bytes, offset + Packet.HEADER_SIZE, end);
            if (kind == CommandPacket.KIND) {
                handler.onCommand(new CommandPacket(payload));
            } else {
                handler.onPacket(new Packet(kind, payload));
            }
            offset = end;
        }
        pending.reset();
        pending.write(bytes, offset, bytes.length - offset);
    }
}
