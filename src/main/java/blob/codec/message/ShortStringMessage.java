/*
 * Header-message fields followed by a 6-byte text.
 */
package blob.codec.message;

import blob.util.Strings;
import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class ShortStringMessage extends HeaderMessage
{

	public String text;

	public ShortStringMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		super.write(buffer);
		byte[] bytes = text.getBytes();
		// Longer text is cut to 6 bytes, e.g. "ABCDEFGH" goes out as "ABCDEF"; shorter text is not
		// padded.
		buffer.writeBytes(bytes, Math.min(6, bytes.length));
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		super.read(subHeader, buffer);
		byte[] bytes = buffer.readBytes(6);
		// Trimming removes the padding from text shorter than 6 bytes.
		text = Strings.trimPadding(new String(bytes));
	}

	@Override
	public int size()
	{
		return super.size() + 6 + 1;
	}
}
