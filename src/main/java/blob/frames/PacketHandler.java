package blob.frames;

/**
 * Takes the frames that a pipe splits a stream into: commands apart from the others.
 */
public interface PacketHandler {
    void onPacket(Packet packet);

    void onCommand(CommandPacket packet);
}
