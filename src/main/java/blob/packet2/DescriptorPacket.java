/*
 * Packet of type 1 describing a peer through numeric id, kind, flags and value fields plus a name
 * and a label in UTF-8. The wire carries the name length and the combined length of both strings,
 * so the label's length is their difference.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.readShort;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class DescriptorPacket extends Packet
{
	public int id;
	public int kind;
	public int flags;
	public int nameLength;
	public int valueA;
	public int totalLength;
	public String name;
	public String label;

	public DescriptorPacket(final PacketHeader header)
	{
		super(header);
		header.type = 1;
		header.flags = 3;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		id = readShort(buffer);
		kind = readShort(buffer);
		flags = readShort(buffer);
		nameLength = readShort(buffer);
		valueA = readShort(buffer);
		totalLength = readShort(buffer);

		name = buffer.readFixedString(nameLength, UTF_8);
		// For example, totalLength 9 and nameLength 4 leave a 5-byte label.
		label = buffer.readFixedString(totalLength - nameLength, UTF_8);
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		// Lengths count UTF-8 bytes, not characters, matching the charset the strings are written
		// in.
		totalLength = name.getBytes(UTF_8).length + label.getBytes(UTF_8).length;
		nameLength = name.getBytes(UTF_8).length;

		writeShort(buffer, id);
		writeShort(buffer, kind);
		writeShort(buffer, flags);
		writeShort(buffer, nameLength);
		writeShort(buffer, valueA);
		writeShort(buffer, totalLength);

		buffer.writeString(name, UTF_8);
		buffer.writeString(label, UTF_8);
	}

	@Override
	protected final int size()
	{
		// Twelve bytes for the six numeric fields, plus the UTF-8 bytes of both strings.
		return 12 + name.getBytes(UTF_8).length + label.getBytes(UTF_8).length;
	}
}
