package blob.frames;

/**
 * A command frame (kind {@link #KIND}); its payload starts with the command and its group.
 */
public final class CommandPacket extends Packet {
    public static final int KIND = 1;

    public CommandPacket(byte[] payload) {
        super(KIND, payload);
    }
}
