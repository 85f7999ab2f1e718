/*
 * Splits a byte stream into framed blocks and hands finished messages to a Listener. A frame is
 * found by scanning for a UC tag, after which a length field gives the block size; the block's
 * code and source and target ids build a Message that reads its own body. Data blocks split over
 * several frames are collected by id in queue, Pending parts one message at a time in pending, and
 * each is delivered once complete. FrameDecoder copies input into its own buffer through the base
 * class, while StreamParser reads straight from the array it is given.
 */
package blob.stream;

import blob.block.Assembly;
import blob.block.Data;
import blob.aou.Message;
import blob.aou.MessageHeader;
import blob.block.Pending;
import blob.buffer.BinaryBuffer.LittleEndian;
import blob.buffer.Uint32Buffer;
import blob.stream2.BufferFiller;

import java.util.ArrayList;
import java.util.List;

import static java.nio.charset.StandardCharsets.US_ASCII;

public class FrameDecoder extends BufferFiller<Uint32Buffer>
{
	/**
	 * Reads directly from the caller's array instead of copying it and handles all frames in one
	 * loop; calls with fewer than six bytes are ignored.
	 */
	public static final class StreamParser extends FrameDecoder
	{
		public StreamParser()
		{
			super(new Uint32Buffer(0));
		}

		@Override
		public final void feed(final byte[] src, final int offset, final int length)
		{
			if (length < 6)
			{
				return;
			}

			buffer.wrap(src);
			buffer.setReadOffset(offset);

			while (buffer.getReadOffset() < length)
			{
				if (state == 0)
				{
					if (!readHeader())
					{
						// No sync tag was found in reach, so the search restarts on the next call.
						remaining = 6;
						return;
					}

					// The field before the block length is read only to skip it.
					LittleEndian.readLong(buffer);
					int blockLength = LittleEndian.readLong(buffer);

					cursor.length = (remaining = blockLength);
					state = 1;
				}
				else if (state == 1)
				{
					cursor.code = buffer.readFixedString(2, US_ASCII);
					cursor.sourceId = LittleEndian.readLong(buffer);
					cursor.targetId = LittleEndian.readLong(buffer);

					// The code and the two ids just read take six bytes of the block length, which
					// leaves the body size.
					cursor.length -= 6;

					processBlock();

					state = 0;
					remaining = 6;
					continue;
				}
			}
		}
	}

	public Listener listener;

	/**
	 * Header of the block being read; its fields are filled across the two states, and build()
	 * turns it into a Message.
	 */
	final MessageHeader cursor = new MessageHeader();

	// 0 while waiting for a block header, 1 while reading the block body
	int state = 0;
	/**
	 * The one Pending message being assembled, or null when none is in progress.
	 */
	Pending pending;

	/**
	 * Partial Data messages waiting for further parts, searched by id.
	 */
	final List<Data> queue = new ArrayList<>();

	public FrameDecoder(final Uint32Buffer buffer)
	{
		super(buffer);
		remaining = 6;
	}

	public void feed(final byte[] src, final int offset, final int length)
	{
		final int readOffset = copyFrom(src, offset, length);
		// Nothing is parsed until the base class has gathered the bytes last requested.
		if (remaining != 0)
		{
			return;
		}

		if (state == 0)
		{
			if (!readHeader())
			{
				remaining = 6;
				return;
			}

			LittleEndian.readLong(buffer);

			int blockLength = LittleEndian.readLong(buffer);

			cursor.length = (remaining = blockLength);
			state = 1;

			// Recursing with the offset copyFrom reached lets the rest of this input fill the
			// block body.
			feed(src, readOffset, length);
		}
		else if (state == 1)
		{
			cursor.code = buffer.readFixedString(2, US_ASCII);
			cursor.sourceId = LittleEndian.readLong(buffer);
			cursor.targetId = LittleEndian.readLong(buffer);

			cursor.length -= 6;

			processBlock();

			state = 0;
			remaining = 6;
			// Drops the frame just handled from the buffer: six bytes ahead of the code, the six
			// bytes of code and ids, and the body.
			buffer.discardBefore(6 + cursor.length + 6);

			feed(src, readOffset, length);
		}
	}

	protected final void processBlock()
	{
		final Message block = cursor.build();
		block.read(buffer);

		if (block instanceof Data)
		{
			Data data = (Data) block;

			// A Data message with sequence 0, or one already complete, needs no assembly and is
			// delivered at once.
			if (data.sequence == 0)
			{
				listener.onStart(block);
			}
			else if (data.isComplete())
			{
				listener.onStart(block);
			}
			else
			{
				Assembly assembly = findBlock(data.id);
				if (assembly == null)
				{
					// A part for an unknown id is dropped unless it starts at offset 0, so
					// assembly always begins with the first part; its offset then moves to where
					// the next part belongs.
					if (data.offset != 0L)
					{
						return;
					}
					data.offset += data.size;
					queue.add(data);
				}
				else
				{
					assembly.append(data);

					if (assembly.isComplete())
					{
						// A finished assembly leaves the queue before delivery.
						queue.remove(assembly);
						listener.onStart(assembly);
					}
				}
			}
		}
		else if (block instanceof Pending)
		{
			Pending blob = (Pending) block;

			if (pending == null)
			{
				// As with Data, a first part not at offset 0 is dropped and nothing stays in
				// progress.
				if (blob.offset != 0L)
				{
					pending = null;
					return;
				}
				pending = blob;
				pending.offset += blob.size;

				return;
			}

			long pendingOf = pending.offset;
			long blobOf = blob.offset;

			pending.append(blob);

			if (pending.isComplete())
			{
				// The whole message is rebuilt from the pending part's tag, ids and total length,
				// so build() picks the type for the full body, which then receives the collected
				// parts through attach.
				MessageHeader header = new MessageHeader();
				header.code = pending.tag;
				header.sourceId = pending.header.sourceId;
				header.targetId = pending.header.targetId;
				header.length = (int) pending.length;

				final Message assembled = header.build();
				assembled.attach(pending);

				listener.onStart(assembled);

				// Clearing pending lets the next part at offset 0 start a new message.
				pending = null;
			}
		}
		else
		{
			// Every other message type arrives whole and goes straight to the listener.
			listener.onStart(block);
		}
	}

	// looks for the "UC" sync marker within the next six tags
	protected final boolean readHeader()
	{
		// Reads up to six two-character tags, so at most twelve bytes are consumed; when the
		// marker is found, reading continues just after it.
		for (int i = 0; i < 6; i++)
		{
			if ("UC".equals(buffer.readFixedString(2, US_ASCII)))
			{
				return true;
			}
		}
		return false;
	}

	private Data findBlock(final int id)
	{
		// Linear search; the first queued part with that id wins.
		for (final Data block : queue)
		{
			if (block.id == id)
			{
				return block;
			}
		}
		return null;
	}
}
