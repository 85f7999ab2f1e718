/*
 * Reads the same id and title as its parent from a wider layout: 8 leading bytes and a 14-byte gap
 * before the title. It keeps the empty write.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;
import java.nio.charset.StandardCharsets;

public final class SceneInfoWideMessage extends SceneInfoMessage
{
	public SceneInfoWideMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public final void read(SubHeader subHeader, Context buffer)
	{
		buffer.skip(8);
		sceneId = buffer.readInt();
		buffer.skip(6 + 8);
		sceneTitle = buffer.readString(16, StandardCharsets.US_ASCII);
	}
}
