/*
 * Reorders and pads byte arrays in 4-byte words.
 */
package blob.resource;

/**
 * Byte order utilities.
 */
public final class ByteUtil {
	public static byte[] swapWords(final byte[] bytes, final int len) {
		final byte[] out = new byte[len];
		// Only whole words are reversed; for len 6 the last two output bytes stay zero.
		final int count = len / 4;
		int i = 0;
		int o;
		while (i < count) {
			o = i * 4;
			out[o] = bytes[o + 3];
			out[o + 1] = bytes[o + 2];
			out[o + 2] = bytes[o + 1];
			out[o + 3] = bytes[o + 0];
			i++;
		}
		return out;
	}

	public static byte[] padTo(final byte[] bytes, int length) {
		final int i = length % 4;
		if (i != 0) {
			// Rounds up to a multiple of 4, e.g. 5 becomes 8.
			length += 4 - i;
		}
		if (length != bytes.length) {
			final byte[] out = new byte[length];
			System.arraycopy(bytes, 0, out, 0, bytes.length);
			return out;
		}
		return bytes;
	}

}
