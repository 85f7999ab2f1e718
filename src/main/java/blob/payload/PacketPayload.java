package blob.payload;

import blob.annotation.Label;

public class PacketPayload {
	/**
	 * Serialized under the short label "d".
	 */
	@Label(name = "d")
	public byte[] data;
}
