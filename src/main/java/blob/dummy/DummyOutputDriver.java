/*
 * Output entry with id dummy-out and name None that reports itself available; both send methods do
 * nothing, so anything written to it is dropped.
 */
package blob.dummy;

import blob.payload2.Payload;
import blob.device5.MidiDriver;

public final class DummyOutputDriver extends MidiDriver<Payload>
{
	public DummyOutputDriver()
	{
		deviceId = "dummy-out";
		displayName = "None";
	}

	@Override
	public final boolean isAvailable()
	{
		return true;
	}

	@Override
	public final void sendBytes(byte[] midiData) {}

	@Override
	public final void sendShortMessage(int device, int byte0, int byte1, int byte2, int byte3) {}

}
