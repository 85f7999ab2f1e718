/*
 * Holds two int indices after 4 padding bytes, and read mirrors write.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public class SceneIndicesMessage extends Message
{

	public int sceneIndex;
	public int subIndex;

	public SceneIndicesMessage(byte type, int length)
	{
		super(type, length);
	}

	/**
	 * Being final, this layout is also what WideSceneIndicesMessage writes.
	 */
	@Override
	public final void write(Context buffer)
	{
		buffer.writePadding(4);
		buffer.writeInt(sceneIndex);
		buffer.writeInt(subIndex);
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		buffer.skip(4);
		sceneIndex = buffer.readInt();
		subIndex = buffer.readInt();
	}

	@Override
	public int size()
	{
		return 11;
	}

	@Override
	public String toString()
	{
		return "SceneIndices";
	}
}
