/*
 * Payload that stores the byte array given to its constructor in a public, reassignable field.
 */
package blob.payload2;

public final class BytePayload implements Payload {

	public BytePayload(byte[] bytes) { this.bytes = bytes; }

	public byte[] bytes;
}
