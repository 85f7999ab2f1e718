/*
 * Packet of type 7 carrying an id and an array of floats, each sent as the four bytes of its IEEE
 * bit pattern after a byte length.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.readInt;
import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;

public final class FloatArrayPacket extends Packet
{
	public int id;
	public float[] values = new float[0];
	public int byteLength;

	public FloatArrayPacket(final PacketHeader header)
	{
		super(header);
		header.type = 7;
		header.flags = 1;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		id = readInt(buffer);
		byteLength = readLong(buffer);

		// The float count is byteLength / 4, so a partial trailing word is ignored: a length of 10
		// yields two floats.
		int end = byteLength / 4;
		values = new float[end];

		for (int i = 0; i < end; i++)
		{
			values[i] = Float.intBitsToFloat(readInt(buffer));
		}
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		// Recomputed from the array: five floats give 20.
		byteLength = values.length << 2;

		buffer.writeIntLE(id);
		writeShort(buffer, byteLength);

		for (float value : values)
		{
			buffer.writeIntLE(Float.floatToIntBits(value));
		}
	}

	@Override
	protected final int size()
	{
		return 6 + (values.length << 2);
	}
}
