/*
 * Decodes a counter, flags and a label at fixed offsets. write emits nothing and size reports 0.
 */
package blob.codec.message;

import blob.util.Strings;
import blob.buffer.Context;
import blob.protocol.SubHeader;

public class TrailerMessage extends Message
{

	public byte marker;
	public int counter;
	public byte checksum;
	public boolean enabled;
	public String label;

	public TrailerMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public final void write(Context buffer)
	{

	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		buffer.readByte();
		enabled = buffer.readByte() != 0;

		counter = buffer.readInt();
		buffer.skip(20);
		marker = buffer.readByte();
		buffer.skip(4);
		checksum = buffer.readByte();
		// The fixed fields plus the 3 sub-message header bytes add up to 35, so a length of 80
		// reads 45 bytes.
		byte[] bytes = buffer.readBytes(subHeader.length - 3 - 1 - 1 - 4 - 20 - 1 - 4 - 1);
		// the label is the first 16 of the last 20 bytes
		label = Strings.trimPadding(new String(bytes, bytes.length - 20, 16));
	}

	@Override
	public final int size()
	{
		return 0;
	}
}
