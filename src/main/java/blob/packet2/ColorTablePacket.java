/*
 * Packet of type 6 carrying a list of RGB colors. After an id and a byte length, each entry takes
 * four bytes: red, green, blue and a zero padding byte. write recomputes the length from the list,
 * and read derives the entry count from it.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import java.util.ArrayList;
import java.util.List;

import static blob.buffer.BinaryBuffer.LittleEndian.readInt;
import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;

public final class ColorTablePacket extends Packet
{
	public static final class Entry
	{
		public int red;
		public int green;
		public int blue;

		public Entry()
		{
		}

		public Entry(final int red, final int green, final int blue)
		{
			this.red = red;
			this.green = green;
			this.blue = blue;
		}
	}

	public List<Entry> entries = new ArrayList<>();
	public int id;
	public int byteLength;

	public ColorTablePacket(final PacketHeader header)
	{
		super(header);
		header.type = 6;
		header.flags = 1;
		byteLength = 0;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		entries.clear();
		id = readInt(buffer);
		byteLength = readLong(buffer);

		// The count is byteLength / 4, so a length of 10 yields two entries and the two leftover
		// bytes are not read.
		for (int i = 0, end = byteLength / 4; i < end; i++)
		{
			Entry entry = new Entry();
			// Masking with 0xFF maps the signed byte onto 0 to 255, so a byte of -1 becomes 255.
			entry.red = ((int) buffer.readByte()) & 0xFF;
			entry.green = ((int) buffer.readByte()) & 0xFF;
			entry.blue = ((int) buffer.readByte()) & 0xFF;
			buffer.readByte(); // padding
			entries.add(entry);
		}
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		// Four bytes per entry, so three entries give a length of 12.
		byteLength = entries.size() << 2;

		buffer.writeIntLE(id);
		writeShort(buffer, byteLength);

		for (Entry entry : entries)
		{
			buffer.writeByte((byte) entry.red);
			buffer.writeByte((byte) entry.green);
			buffer.writeByte((byte) entry.blue);
			buffer.writeByte((byte) 0);
		}
	}

	@Override
	protected final int size()
	{
		// Six bytes for the id and length fields, plus four per entry.
		return 6 + (entries.size() << 2);
	}
}
