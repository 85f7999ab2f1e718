package blob.codec.inbound;

/**
 * The head of a message: its kind, index, count, channel and the code of the operation.
 */
public final class Header
{
	public byte kind;
	public int index;
	public byte count;
	public byte channel;
	public int code;
}
