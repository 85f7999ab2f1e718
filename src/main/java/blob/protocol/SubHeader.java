package blob.protocol;

/**
 * The head of a sub-message: its type and the length of the payload that follows.
 */
public final class SubHeader
{
	public byte type;
	public int length;
}
