/*
 * Reads the same two indices as its parent with a 2-byte gap after each, but it inherits the
 * parent's final write.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public final class WideSceneIndicesMessage extends SceneIndicesMessage
{
	public WideSceneIndicesMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public final void read(SubHeader subHeader, Context buffer)
	{
		buffer.skip(4);
		sceneIndex = buffer.readInt();
		buffer.skip(2);
		subIndex = buffer.readInt();
		buffer.skip(2);
	}

	@Override
	public final int size()
	{
		return 12;
	}
}
