/*
 * Three single bytes, index, flags and index2, without the header-message layout.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class TripleByteMessage extends IndexedHeaderMessage
{

	public TripleByteMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		// Only the low 8 bits go out, so an index of 300 is written as 44.
		buffer.writeByte((byte) index);
		buffer.writeByte(flags);
		buffer.writeByte((byte) index2);
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		// Masking reads the bytes as unsigned, so 0xFF gives 255.
		index = buffer.readByte() & 0xFF;
		flags = buffer.readByte();
		index2 = buffer.readByte() & 0xFF;
	}

	@Override
	public int size()
	{
		return 6;
	}
}
