package blob.framing;

/**
 * The 16-bit frame check sequence (reflected polynomial 0x8408), updated one byte at a time.
 */
final class Crc16 {

	private Crc16() {
	}

	public static int update(int crc, final byte value) {
		crc ^= value & 0xff;
		for (int i = 0; i < 8; i++) {
			crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
		}
		return crc & 0xffff;
	}
}
