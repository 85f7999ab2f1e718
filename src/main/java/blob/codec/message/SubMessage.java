/*
 * A Frame whose body is a one-byte sub-type and a 16-bit id followed by a Message. decode looks
 * the pair up in the registry to pick the Message, and encode takes the pair from the current
 * content.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.Frame;

public final class SubMessage extends Frame
{

	public byte subType;
	public int subId;
	public Message content;
	protected final SubMessageRegistry registry;

	public SubMessage(byte kind, SubMessageRegistry registry)
	{
		super(kind);
		this.registry = registry;
	}

	@Override
	public final Context encode()
	{
		subType = content.getType();
		// The content's length becomes the id, and only its low 16 bits are written; 0x0123 goes
		// out as 0x01 then 0x23.
		subId = content.getLength();
		Context buffer = super.encode();

		buffer.writeByte(subType);
		buffer.writeByte((byte) (subId >> 8));
		buffer.writeByte((byte) subId);

		content.write(buffer);

		return buffer;
	}

	@Override
	public final boolean decode(Context buffer)
	{
		subType = buffer.readByte();
		subId = (buffer.readByte() & 0xFF) << 8 | (buffer.readByte() & 0xFF);

		// first registered entry matching type and id
		content = null;
		for (SubMessageRegistry.Entry entry : registry.entries)
		{
			if (entry.subType == subType && entry.subId == subId)
			{
				content = entry.create();
				break;
			}
		}

		if (content == null)
		{
			new StringBuilder("Unknown sub message: 0x").append(Integer.toHexString(subType)).append(" 0x")
					.append(Integer.toHexString(subId)).append(" (").append(header.length - 3).append(" bytes sub-payload)");
			// Returning false tells MessageParser not to report the frame.
			return false;
		}

		content.read(header, buffer);
		return true;
	}

	@Override
	public final int size()
	{
		// Needs content to be set, unlike toString, which handles null.
		return 3 + content.size();
	}

	@Override
	public final String toString()
	{
		if (content == null) return "Sub - " + subId;
		return "Sub " + content;
	}
}
