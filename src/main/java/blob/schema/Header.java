/*
 * Holds a fixed two-byte array in a final field of each instance.
 */
package blob.schema;

public final  class Header {
	public final byte[]
			header1 = new byte[] { 0x05, 0x02 };
    };
