/*
 * Holds a list of item names, one per 18-byte slot after 4 padding bytes. Each slot is a flag
 * byte, a 16-byte name and one padding byte, and a null name stands for an empty slot.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SceneItemReplyMessage extends Message
{

	public final List<String> names = new ArrayList<String>();

	public SceneItemReplyMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public final void write(Context buffer)
	{
		buffer.writePadding(4);

		for (String name : names)
		{
			// 0x00 marks an empty slot on both read and write.
			buffer.writeByte((byte) (name == null ? 0x00 : 0x07));
			if (name != null) buffer.writePadded(name.getBytes(), 16);
			else buffer.writePadding(16);
			buffer.writePadding(1);
		}
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		// Cleared first so a reused instance does not gather names from earlier reads.
		names.clear();

		buffer.skip(4);
		// A slot is read only while its end stays strictly below subHeader.length. With length 58,
		// i = 0 and i = 18 pass and i = 36 stops, so two names are read.
		for (int i = 0; 4 + i + 18 < subHeader.length; i += 18)
		{
			boolean isEmpty = buffer.readByte() == 0x00;
			String itemName = buffer.readString(16, StandardCharsets.US_ASCII);
			buffer.skip(1);
			if (isEmpty) names.add(null);
			else names.add(itemName);
		}
	}

	@Override
	public final int size()
	{
		return 4 + names.size() * 18;
	}

	@Override
	public String toString()
	{
		return "SceneItemReplyMessage: " + names.size() + " items";
	}
}
