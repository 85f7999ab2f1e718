/*
 * Payload holding a public byte array that stays null until a caller assigns it.
 */
package blob.payload2;

public final class ByteData implements Payload {

	public byte[] bytes;
}
