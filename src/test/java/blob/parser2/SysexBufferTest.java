package blob.parser2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SysexBufferTest {

	@Test
	void fourteenBitValuesTravelAsTwoSevenBitBytesHighFirst() {
		final SysexBuffer buffer = new SysexBuffer(4);
		buffer.writeUInt14(0x3FFF);
		buffer.writeUInt14(200);
		assertArrayEquals(new byte[] {0x7F, 0x7F, 0x01, 0x48}, buffer.getData());
		assertEquals(0x3FFF, buffer.readUInt14());
		assertEquals(200, buffer.readUInt14());

		// bit 7 of each incoming byte is ignored
		assertEquals(128, new SysexBuffer(new byte[] {(byte) 0x81, (byte) 0x80}).readUInt14());
	}

	@Test
	void septetsSplitAnIntHighGroupFirst() {
		final byte[] target = new byte[5];
		SysexBuffer.encodeSeptets(0x12345678, target);
		assertArrayEquals(new byte[] {0x01, 0x11, 0x51, 0x2C, 0x78}, target);
		// the top group holds the int's four highest bits, the sign bit among them
		SysexBuffer.encodeSeptets(-1, target);
		assertArrayEquals(new byte[] {0x0F, 0x7F, 0x7F, 0x7F, 0x7F}, target);
	}

	@Test
	void writesGrowTheBufferInsteadOfOverflowing() {
		final SysexBuffer buffer = new SysexBuffer(1);
		buffer.writeByte((byte) 0xF0);
		buffer.writeByte((byte) 0x43);
		assertEquals(33, buffer.getCapacity());
		buffer.writeBytes(new byte[40], 0, 40);
		assertEquals(42, buffer.getWriteOffset());
		assertEquals(0x43, buffer.getData()[1]);
	}

	@Test
	void fourteenBitWriteGrowsAFullBuffer() {
		final SysexBuffer buffer = new SysexBuffer(1);
		buffer.writeUInt14(200);
		assertArrayEquals(new byte[] {0x01, 0x48}, buffer.getData());
	}
}
