/*
 * Carries the raw bytes of a "sndOsc" command, serialized under label "d".
 */
package blob.payload;

import blob.serial.Label;

public class PacketPayload {
	@Label(name = "d")
	public byte[] data;
}
