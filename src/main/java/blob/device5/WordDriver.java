/*
 * Output holder that packs each short message into one 32-bit word for an IntData driver.
 */
package blob.device5;

import blob.payload2.IntData;

public final class WordDriver extends MidiDriver<IntData>
{
	@Override
	public final void sendBytes(byte[] midiData)
	{
		if(this.driver == null)
			return;
		this.driver.sendBytes(midiData);
	}

	@Override
	protected final void sendShortMessage(int device, int byte0, int byte1, int byte2, int byte3)
	{
		if(this.driver == null)
			return;
		int[] data = new int[1];
		// byte0 and device are not used; note on with status 0x92, note 60 and velocity 100 packs
		// to 0x20923C64.
		data[0] = 0x20000000 | (byte1 & 0xFF) << 16 | (byte2 & 0xFF) << 8 | (byte3 & 0xFF);
		IntData message = new IntData();
		message.ints = data;
		this.driver.sendMessage(message);
	}
}
