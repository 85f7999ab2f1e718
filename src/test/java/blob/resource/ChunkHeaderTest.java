package blob.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class ChunkHeaderTest {

	@Test
	void headerCountsWordsBeyondTwelveBytesAndEndsWithItsChecksum() {
		ChunkHeader header = new ChunkHeader();
		header.kind = 2;
		header.length = 28;
		header.flags = 1;
		// -1 - (0xAB + 2 + 0 + 4 + 1 + 0x13) = -198 = 0xFF3A
		byte[] expected = {(byte) 0xAB, 2, 0, 4, 1, 0x13, (byte) 0xFF, 0x3A};
		assertArrayEquals(expected, Arrays.copyOf(header.build().getData(), 8));

		header.length = 12;
		assertEquals(0, header.build().getData()[3]);
	}

	@Test
	void headerChunkWithoutTextHoldsFallbackAndBodyChecksum() {
		HeaderBuilder builder = new HeaderBuilder();
		builder.header = new ChunkHeader();
		builder.version = 1;
		byte[] data = Arrays.copyOf(builder.build().getData(), 24);
		assertEquals(24, builder.header.length);
		assertEquals(3, data[3]);
		// body 00000001 00010500 00000000 sums to 7, so its checksum is -8
		byte[] body = {0, 0, 0, 1, 0, 1, 5, 0, 0, 0, 0, 0, -1, -1, -1, -8};
		assertArrayEquals(body, Arrays.copyOfRange(data, 8, 24));
	}

	@Test
	void paddingRoundsUpToWholeWordsAndSwapReversesEachWord() {
		byte[] five = {1, 2, 3, 4, 5};
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 0, 0, 0}, ByteUtil.padTo(five, 5));
		byte[] four = {1, 2, 3, 4};
		assertSame(four, ByteUtil.padTo(four, 4));
		assertArrayEquals(new byte[] {4, 3, 2, 1, 0, 0}, ByteUtil.swapWords(new byte[] {1, 2, 3, 4, 5, 6}, 6));
	}
}
