/*
 * Holds two type bytes, an int scene id and a 16-byte name. read trims the name's padding, while
 * write emits the name's bytes as they are, unpadded.
 */
package blob.codec.message;

import blob.util.Strings;
import blob.buffer.Context;
import blob.protocol.SubHeader;

public class SceneNameMessage extends Message
{

	public byte typeA;
	public String sceneName;
	public int sceneId;
	public byte typeB;

	public SceneNameMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		buffer.writeByte(typeA);
		buffer.writeByte(typeB);
		buffer.writeInt(sceneId);
		buffer.writeBytes(sceneName.getBytes());
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		typeA = buffer.readByte();
		typeB = buffer.readByte();
		sceneId = buffer.readInt();
		byte[] bytes = buffer.readBytes(16);
		// new String(bytes) decodes with the platform default charset, and write encodes with it
		// too.
		sceneName = Strings.trimPadding(new String(bytes));
	}

	@Override
	public int size()
	{
		// A fixed count that does not change with the name.
		return 21;
	}

	@Override
	public String toString()
	{
		return "Scene name";
	}
}
