/*
 * Packet of type 5 carrying a table of weights, each pairing an index and a group with a float.
 * The body starts with a count, flags and a parameter, then eight bytes per weight: index, group
 * and the float's bit pattern.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.readInt;
import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;

public final class WeightTablePacket extends Packet
{
	public static final class Weight
	{
		public int index;
		public int group;
		public float weight;

		public Weight()
		{
		}

		public Weight(final int index, final int group, final float weight)
		{
			this.index = index;
			this.group = group;
			this.weight = weight;
		}
	}

	public int count;
	public int flags;
	public int param;
	public Weight[] weights;

	public WeightTablePacket(final PacketHeader header)
	{
		super(header);
		header.type = 5;
		header.flags = 1;
	}

	@Override
	public final byte[] encode()
	{
		// count must match the array before the base encode runs, because size() derives the
		// buffer size from count: three weights give a 30-byte body and a header length of 36.
		count = weights.length;
		return super.encode();
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		count = readLong(buffer);
		flags = readLong(buffer);
		param = readLong(buffer);
		// The array is sized from the count read off the wire, and exactly that many entries
		// follow.
		weights = new Weight[count];

		for (int i = 0; i < count; i++)
		{
			int index = readLong(buffer);
			int group = readLong(buffer);
			float weight = Float.intBitsToFloat(readInt(buffer));
			weights[i] = new Weight(index, group, weight);
		}
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		// count is written, but the loop below walks the array, so the two have to agree; encode
		// sets count for this.
		writeShort(buffer, count);
		writeShort(buffer, flags);
		writeShort(buffer, param);

		for (int i = 0; i < weights.length; i++)
		{
			Weight entry = weights[i];
			writeShort(buffer, entry.index);
			writeShort(buffer, entry.group);
			buffer.writeIntLE(Float.floatToIntBits(entry.weight));
		}
	}

	@Override
	protected final int size()
	{
		return 6 + (count << 3);
	}
}
