/*
 * Reads two single bytes and keeps the rest of the body as raw bytes. write emits nothing and size
 * reports 0.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class RawPayloadMessage extends Message
{

	public byte first;
	public byte second;
	public byte[] payload;

	public RawPayloadMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{

	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		first = buffer.readByte();
		second = buffer.readByte();
		// subHeader.length counts the 3 sub-message header bytes plus the 2 bytes just read, so a
		// length of 20 leaves 15 payload bytes.
		payload = buffer.readBytes(subHeader.length - 3 - 2);
	}

	@Override
	public final int size()
	{
		return 0;
	}
}
