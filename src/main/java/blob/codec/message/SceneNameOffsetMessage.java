/*
 * Uses a different layout: the scene id carries an offset of 0x4000 on the wire, followed by an
 * ignored int, then the name.
 */
package blob.codec.message;

import blob.util.Strings;
import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class SceneNameOffsetMessage extends SceneNameMessage
{

	public SceneNameOffsetMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public final void write(Context buffer)
	{
		// sceneId 5 goes out as 0x4005, and read subtracts the offset again.
		buffer.writeInt(sceneId + 0x4000);
		buffer.writeInt(0);
		buffer.writeBytes(sceneName.getBytes());
	}

	@Override
	public final void read(SubHeader subHeader, Context buffer)
	{
		sceneId = buffer.readInt() - 0x4000;
		buffer.readInt();
		byte[] bytes = buffer.readBytes(16);
		sceneName = Strings.trimPadding(new String(bytes));
	}
}
