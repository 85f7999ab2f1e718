package blob.status;

/**
 * A recorder's mode as the mixer reports it in a short status message, one byte.
 */
public final class StatusPacket {

  public byte mode;
}
