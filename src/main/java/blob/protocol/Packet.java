package blob.protocol;

/**
 * A sysex packet of a console: the object and channel it addresses, its command, the status the
 * console answered with, and the payload bytes.
 */
public final class Packet
{
	public int objectId;
	public int channel;
	public int command;
	public int status;
	public byte[] payload = new byte[0];
}
