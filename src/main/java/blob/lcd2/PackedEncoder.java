/*
 * Builds a SysEx frame that gives each display slot a colour with 3 bits each for red, green and
 * blue. The slot's colour and variant choose the three levels, pack joins them into nine bits, and
 * the loop splits those bits over two 7-bit data bytes per slot.
 */
package blob.lcd2;

import blob.color.ColorState;
import blob.device5.MidiDriver;

public final class PackedEncoder implements FrameEncoder {

	/**
	 * r goes in bits 6 to 8, g in bits 3 to 5 and b in bits 0 to 2, and higher input bits are
	 * dropped; pack(6, 1, 1) is 384 + 8 + 1 = 393.
	 */
	private static int pack(int r, int g, int b) {
		return (( (r&0x7) << 6) | ((g&0x7) << 3) | (b&0x7));
	}
	@Override
	public final void encode(MidiDriver<?> driver, DisplayState state) {
		final byte[] data = new byte[] {
			(byte)0xf0, 0x00, 0x00, 0x66, state.channel, 0x73,
			// two bytes per slot, 3 bits per color component
			0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00,
			(byte)0xf7
		};
		// Slot i fills bytes 6 + 2i and 7 + 2i, so eight slots use bytes 6 to 21 and 0xf7 stays at
		// byte 22.
		for (int i = 0; i < state.slots.length; i++) {
			int c;
			ColorState cs = state.slots[i];
			if (cs == null) c = pack(0, 0, 0);
			else switch (cs.color) {
				case 0: switch (cs.variant) {
					case 2: c = pack(2, 1, 0); break;
					case 1: c = pack(6, 1, 1); break;
					default: c = pack(7, 0, 0); break;
				} break;
				case 1: switch (cs.variant) {
					case 2: c = pack(0, 1, 0); break;
					case 1: c = pack(1, 7, 1); break;
					default: c = pack(0, 7, 0); break;
				} break;
				case 2: switch (cs.variant) {
					case 2: c = pack(0, 0, 1); break;
					case 1: c = pack(0, 1, 7); break;
					default: c = pack(0, 0, 7); break;
				} break;
				case 4: c = cs.variant == 2 ? pack(1, 2, 0) : pack(7, 7, 0); break;
				case 5: c = pack(0, 0, 0); break;
				case 7: c = pack(0, 7, 7); break;
				case 8: switch (cs.variant) {
					case 2: c = pack(2, 0, 5); break;
					case 1: c = pack(7, 2, 7); break;
					default: c = pack(6, 1, 7); break;
				} break;
				case 9: c = cs.variant == 2 ? pack(3, 1, 0) : pack(7, 2, 0); break;
				case 10: c = pack(7, 0, 7); break;
				case 11: c = pack(0, 1, 1); break;
				case 12: c = pack(1, 1, 1); break;
				default: c = pack(7, 7, 7); break;
			}
			// The first byte holds g in bits 4 to 6 and r in bits 0 to 2, and the second holds b;
			// for 393 this gives (8 << 1) | 6 = 0x16 and 1. Neither byte can exceed 0x77.
			data[6 + 2*i] = (byte) (((c&0x38) << 1) | ((c&0x1c0) >> 6));
			data[7 + 2*i] = (byte) (c&0x7);
		}
		driver.sendBytes(data);
	}
}
