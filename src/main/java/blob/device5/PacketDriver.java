/*
 * Output holder that turns short messages into four-byte packets for a ByteData driver, and hands
 * raw bytes straight through.
 */
package blob.device5;

import blob.payload2.ByteData;

public class PacketDriver extends MidiDriver<ByteData>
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
		ByteData message = new ByteData();
		byte[] data = new byte[4];
		// The header is the high nibble of byte0, so a note-on byte0 of 0x90 gives header 0x09,
		// followed by status and both data bytes.
		data[0] = (byte)(0x00 | (byte0 >> 4 & 0xF));
		data[1] = (byte)byte1;
		data[2] = (byte)byte2;
		data[3] = (byte)byte3;
		message.bytes = data;
		this.driver.sendMessage(message);
	}
}
