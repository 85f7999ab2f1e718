package blob.apx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class SevenBitPackerTest {

	@Test
	void groupHeaderRestoresHighBitsFirstDataByteFromBitSix() {
		final byte[] in = {0b100_0001, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07};
		final byte[] expected = {(byte) 0x81, 0x02, 0x03, 0x04, 0x05, 0x06, (byte) 0x87};
		assertArrayEquals(expected, SevenBitPacker.packSevenBit(in));
	}

	@Test
	void highBitsInDataBytesAreDroppedAndAPartialGroupFillsOnlyItsBytes() {
		final byte[] in = {0x00, (byte) 0xFF, 0, 0, 0, 0, 0, 0, 0x7F, 0x11};
		// 10 input bytes: one full group and a partial one, 7 + 1 output bytes
		final byte[] expected = new byte[8];
		expected[0] = 0x7F;
		expected[7] = (byte) 0x91; // header 0x7F sets bit 7 of its first data byte
		assertArrayEquals(expected, SevenBitPacker.packSevenBit(in));
	}
}
