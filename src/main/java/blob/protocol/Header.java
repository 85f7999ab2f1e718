package blob.protocol;

/**
 * The head of a data message: its operation code and the length of the payload that follows.
 */
public final class Header
{
	public byte code;
	public int length;
}
