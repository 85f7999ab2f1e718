/*
 * Decodes a scene id and a 16-byte ASCII title at fixed offsets. write emits nothing and size
 * reports 0, so it is used only for reading.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;
import java.nio.charset.StandardCharsets;

public class SceneInfoMessage extends Message
{

	public int sceneId;
	public String sceneTitle;

	public SceneInfoMessage(byte type, int length)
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
		buffer.skip(1);
		// This byte is read and discarded.
		buffer.readByte();
		sceneId = buffer.readInt();
		buffer.skip(20);
		sceneTitle = buffer.readString(16, StandardCharsets.US_ASCII);
	}

	@Override
	public int size()
	{
		return 0;
	}
}
