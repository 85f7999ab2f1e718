/*
 * Six-byte header holding type, flags and total length; length counts the header itself plus the
 * body.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;

public final class PacketHeader
{
	public int type;
	public int flags;
	public int length;

	public final void write(final Uint32Buffer buffer)
	{
		writeShort(buffer, type);
		writeShort(buffer, flags);
		writeShort(buffer, length);
	}
}
