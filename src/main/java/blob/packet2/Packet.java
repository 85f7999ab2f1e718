/*
 * Base for all packet types: each subclass sets its header type and flags, and encode writes the
 * header and then the subclass body into a buffer sized for both, so size() must equal the bytes
 * write produces.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

public abstract class Packet
{
	public final PacketHeader header;

	public Packet(final PacketHeader header)
	{
		this.header = header;
	}

	public abstract void read(Uint32Buffer buffer);

	public byte[] encode()
	{
		header.length = size() + 6; // body plus the 6-byte header
		Uint32Buffer buffer = new Uint32Buffer(header.length);
		header.write(buffer);
		write(buffer);
		return buffer.getData();
	}

	public abstract void write(final Uint32Buffer buffer);

	protected abstract int size();
}
