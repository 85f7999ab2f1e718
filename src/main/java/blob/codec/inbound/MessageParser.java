/*
 * Decodes a byte stream that arrives in chunks of any size into headers and sub-message frames.
 * feed runs a state machine: a marker byte selects either a fixed-size header or a sub-header, and
 * a sub-header with a nonzero length then waits for its whole body. Results go to the listener.
 * The same Header and SubHeader objects are refilled for every message, so a listener must copy
 * any fields it keeps.
 */
package blob.codec.inbound;

import blob.protocol.Frame;
import blob.protocol.SubHeader;
import blob.buffer.Context;
import blob.stream2.BufferFiller;

public final class MessageParser extends BufferFiller<Context>
{
	private int state;

	private final Header header = new Header();
	private final SubHeader subHeader = new SubHeader();

	public MessageListener listener;
	public MessageFactory factory;

	public MessageParser(MessageFactory factory)
	{
		super(new Context(120));
		this.factory = factory;
		// Waits first for the single marker byte.
		remaining = 1;
	}

	public final void feed(byte[] bytes, int offset, int length)
	{
		while (true)
		{
			offset = copyFrom(bytes, offset, length);
			// The input ran out before the current unit was complete; state is kept, so the next
			// feed call resumes here.
			if (remaining != 0) return;

			if (state == 0)
			{
				// the first byte selects a header (-9) or a sub-message (127)
				byte marker = buffer.readByte();
				if (marker == -9)
				{
					remaining = 9;
					state = 1;
				}
				else if (marker == 127)
				{
					remaining = 5;
					state = 3;
				}
				else
				{
					reset();
					return;
				}

			}
			else if (state == 1)
			{
				Header target = header;
				Context source = buffer;
				target.kind = source.readByte();
				// The two bytes combine big-endian into an unsigned value, e.g. 0x01 0x2C gives
				// 300.
				target.index = (source.readByte() & 0xFF) << 8 | (source.readByte() & 0xFF);
				target.count = source.readByte();
				target.channel = source.readByte();
				target.code = source.readInt();
				listener.onHeader(header);
				reset();
			}
			else if (state == 3)
			{
				SubHeader _subHeader = subHeader;
				Context ctx = buffer;

				_subHeader.type = ctx.readByte();
				_subHeader.length = ((int) ctx.readLong());

				remaining = subHeader.length;
				// An empty body is reported straight away without calling decode.
				if (remaining == 0)
				{
					Frame frame = factory.create(subHeader.type);
					frame.header = subHeader;
					listener.onSubMessage(frame);
					reset();
					continue;
				}

				buffer.mark();
				int avail = buffer.getWriteOffset() - buffer.getReadOffset();
				int missing = remaining - avail;
				if (missing > 0) buffer.ensureWritable(missing);
				state = 2;
			}
			else if (state == 2)
			{
				Frame frame = factory.create(subHeader.type);
				frame.header = subHeader;
				// A frame whose decode returns false is not reported, but reset still discards its
				// bytes.
				if (frame.decode(buffer)) listener.onSubMessage(frame);
				reset();
			}
			else
			{
				return;
			}
		}
	}

	private void reset()
	{
		remaining = 1;
		state = 0;
		buffer.discardBefore(buffer.getReadOffset());
	}
}
