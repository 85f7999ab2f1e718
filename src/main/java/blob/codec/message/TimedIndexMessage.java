/*
 * Header-message fields followed by a 24-bit second index and a trailing byte written as 1.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class TimedIndexMessage extends IndexedHeaderMessage
{

	public TimedIndexMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		super.write(buffer);
		buffer.writeUInt24(index2);
		buffer.writeByte((byte) 1);
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		super.read(subHeader, buffer);
		// Only the low 24 bits are kept, e.g. 0x12345678 becomes 0x345678.
		index2 = (int) (0xFFFFFF & buffer.readLong());
	}

	@Override
	public int size()
	{
		return super.size() + 8;
	}
}
