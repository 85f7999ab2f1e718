/*
 * Packet of type 9 carrying an id, a flags value and one UTF-8 string prefixed by its byte length.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StringPacket extends Packet
{
	public int id;
	public int flags;
	public String text;

	public StringPacket(final PacketHeader header)
	{
		super(header);
		header.type = 9;
		header.flags = 1;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		id = readLong(buffer);
		flags = readLong(buffer);
		int length = readLong(buffer);

		text = buffer.readFixedString(length, UTF_8);
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		writeShort(buffer, id);
		writeShort(buffer, flags);
		// The prefix counts UTF-8 bytes, so a string with non-ASCII characters gets a prefix
		// larger than its character count.
		writeShort(buffer, text.getBytes(UTF_8).length);
		buffer.writeString(text, UTF_8);
	}

	@Override
	protected final int size()
	{
		// Six bytes for the three numeric fields, plus the string's bytes.
		return 6 + text.getBytes(UTF_8).length;
	}
}
