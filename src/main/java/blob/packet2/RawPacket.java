/*
 * Packet whose body is kept as raw bytes with no fields decoded; type and flags are whatever the
 * given header holds.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

public final class RawPacket extends Packet
{
	public byte[] data = new byte[0];

	public RawPacket(final PacketHeader header)
	{
		super(header);
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		// The header length includes its own six bytes, so the body is that length minus six.
		data = buffer.readBytes(header.length - 6);
	}

	@Override
	public final void write(final Uint32Buffer buffer)
	{
		buffer.writeBytes(data);
	}

	@Override
	protected final int size()
	{
		return data.length;
	}
}
