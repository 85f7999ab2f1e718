/*
 * Packet of type 10 carrying one float for one id, sent as its raw bit pattern; size() counts six
 * body bytes, the float's four plus two for the id.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.readInt;
import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;

public final class FloatValuePacket extends Packet
{
	public int id;
	public float value;

	public FloatValuePacket(final PacketHeader header)
	{
		super(header);
		header.type = 10;
		header.flags = 2;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		id = readLong(buffer);
		value = Float.intBitsToFloat(readInt(buffer));
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		writeShort(buffer, id);
		buffer.writeIntLE(Float.floatToIntBits(value));
	}

	@Override
	protected final int size()
	{
		return 6;
	}
}
