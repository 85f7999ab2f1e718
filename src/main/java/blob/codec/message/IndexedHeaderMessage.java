/*
 * Adds a second index for header messages that carry two.
 */
package blob.codec.message;

public abstract class IndexedHeaderMessage extends HeaderMessage
{

	public int index2;

	protected IndexedHeaderMessage(byte type, int length)
	{
		super(type, length);
	}
}
