/*
 * Base for bodies that start with a flags byte, an int index and one padding byte. read skips the
 * padding byte and write emits it as zero.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public abstract class HeaderMessage extends Message
{

	public byte flags = 0;
	public int index;

	public HeaderMessage(byte type, int length)
	{
		super(type, length);
	}

	public void read(SubHeader subHeader, Context buffer)
	{
		flags = buffer.readByte();
		index = buffer.readInt();
		buffer.readByte();
	}

	public void write(Context buffer)
	{
		buffer.writeByte(flags);
		buffer.writeInt(index);
		buffer.writeByte((byte) 0);
	}

	@Override
	public int size()
	{
		return 4;
	}
}
