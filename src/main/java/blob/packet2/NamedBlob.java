/*
 * Packet of type 3 that sends a named block of data as a series of chunks, each with its own
 * packet header. encode deflates body and emits a name chunk, the data chunks in order of offset,
 * then a text chunk followed by six zero bytes. read decodes one chunk per call and tells the
 * kinds apart by the marker offsets 4294967295 and 4294967294.
 */
package blob.packet2;

import blob.buffer.Uint32Buffer;

import java.nio.charset.StandardCharsets;

import static blob.buffer.BinaryBuffer.LittleEndian.readLong;
import static blob.buffer.BinaryBuffer.LittleEndian.writeShort;
import static blob.storage.Compression.deflate;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class NamedBlob extends Packet
{
	public String name;
	public long offset;
	public String text;
	public int count;

	public Uint32Buffer body = new Uint32Buffer(0);

	public byte[] data;

	public NamedBlob(final PacketHeader header)
	{
		super(header);
		header.type = 3;
		header.flags = 4;
	}

	@Override
	public final byte[] encode()
	{
		byte[] data = body.getData();
		final byte[] deflated = deflate(data, data.length, false);

		byte[] name = this.name.getBytes(StandardCharsets.UTF_8);
		byte[] text = this.text.getBytes(StandardCharsets.UTF_8);

		// Ceiling division into chunks of at most 1012 bytes: 2500 deflated bytes give 3 chunks of
		// 1012, 1012 and 476; empty data gives none, leaving only the name and text chunks.
		int count = (deflated.length + 1011) / 1012;

		// Every chunk adds 12 bytes of framing, the 6-byte header plus offset and length, and
		// there are count data chunks plus the two marker chunks.
		Uint32Buffer buffer = new Uint32Buffer((count + 2) * 12 + name.length + text.length + 6 + deflated.length);

		// name chunk
		writeChunk(4294967295L, name, 0, name.length, name.length, buffer);

		offset = 0L;
		int remaining = deflated.length;

		for (int i = 0; i < count; i++)
		{
			int amount = (int) Math.min(remaining, 1012L);
			writeChunk(offset, deflated, (int) offset, amount, amount, buffer);
			offset += amount;
			remaining -= amount;
		}

		// trailing text chunk
		writeChunk(4294967294L, text, 0, text.length, text.length + 6, buffer);
		// The text chunk's header length already counts these six bytes, while its length field
		// counts only the text.
		buffer.writeBytes(new byte[6]);

		return buffer.getData();
	}

	private void writeChunk(final long offset, final byte[] data, final int off, final int length, final int realLength, final Uint32Buffer out)
	{
		// The shared header is rewritten for each chunk; realLength exceeds length when extra
		// bytes follow the payload.
		header.length = 6 + 4 + 2 + realLength;
		header.write(out);
		out.writeIntLE((int) offset);
		writeShort(out, length);
		out.writeBytes(data, off, length);
	}

	/**
	 * This class's encode builds its own buffer and calls neither write nor size.
	 */
	@Override
	public final void write(final Uint32Buffer buffer)
	{

	}

	@Override
	protected final int size()
	{
		return 0;
	}

	@Override
	public final void read(final Uint32Buffer buffer)
	{
		// A name chunk resets offset and count; a text chunk also keeps the six trailing bytes in
		// data; any other offset is a data chunk whose bytes replace body.
		offset = buffer.readUnsignedInt();
		count = readLong(buffer);

		if (offset == 4294967295L)
		{
			name = buffer.readFixedString(count, UTF_8);
			offset = 0L;
			count = 0;
		}
		else if (offset == 4294967294L)
		{
			text = buffer.readFixedString(count, UTF_8);
			data = buffer.readBytes(6);
		}
		else
		{
			byte[] body = buffer.readBytes(count);
			this.body = new Uint32Buffer(body);
		}
	}
}
