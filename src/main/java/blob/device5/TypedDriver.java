/*
 * Driver that also sends typed payload messages and raw MIDI bytes.
 */
package blob.device5;

import blob.payload2.Payload;

public interface TypedDriver<T extends Payload> extends Driver
{
	void sendMessage(T message);
	void sendBytes(byte[] midiData);
}
