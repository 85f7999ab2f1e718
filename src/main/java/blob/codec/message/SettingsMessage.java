/*
 * Ten ints in a fixed order. The second and ninth slots are written as zero and ignored on read,
 * so read and write must keep the same order.
 */
package blob.codec.message;

import blob.buffer.Context;
import blob.protocol.SubHeader;

public class SettingsMessage extends Message
{

	public int sceneId;
	public int sceneFlags;
	/**
	 * These defaults apply only until read overwrites every field.
	 */
	public int speed = 42 + 1;
	public int volume;
	public int brightness;
	public int contrast;
	public int timeout = 23 + 1;
	public int mode = 0;


	public SettingsMessage(byte type, int length)
	{
		super(type, length);
	}

	@Override
	public void write(Context buffer)
	{
		buffer.writeInt(sceneId);
		buffer.writeInt(0);
		buffer.writeInt(sceneFlags);
		buffer.writeInt(speed);
		buffer.writeInt(volume);
		buffer.writeInt(brightness);
		buffer.writeInt(contrast);
		buffer.writeInt(timeout);
		buffer.writeInt(0);
		buffer.writeInt(mode);
	}

	@Override
	public void read(SubHeader subHeader, Context buffer)
	{
		sceneId = buffer.readInt();
		buffer.readInt();
		sceneFlags = buffer.readInt();
		speed = buffer.readInt();
		volume = buffer.readInt();
		brightness = buffer.readInt();
		contrast = buffer.readInt();
		timeout = buffer.readInt();
		buffer.readInt();
		mode = buffer.readInt();
	}

	@Override
	public final int size()
	{
		return 20;
	}
}
