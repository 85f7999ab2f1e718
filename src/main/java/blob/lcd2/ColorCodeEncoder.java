/*
 * Turns the eight colour slots of a DisplayState into one SysEx frame with a single code per slot,
 * then sends the frame through the given driver.
 */
package blob.lcd2;

import blob.color.ColorState;
import blob.device5.MidiDriver;

public final class ColorCodeEncoder implements FrameEncoder {

	@Override
	public final void encode(MidiDriver<?> driver, DisplayState state) {
		// Byte 4 carries the state's channel, bytes 6 to 13 receive slot codes 0 to 7 from the
		// loop below, and 0xf7 ends the frame.
		final byte[] data = new byte[] { (byte)0xf0, 0x00, 0x00, 0x66, state.channel, 0x72, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte)0xf7 };
		synchronized (this) {
			for (int i = 0; i < state.slots.length; i++) {
				int c;
				ColorState cs = state.slots[i];
				// A null slot gives 0; colours 4 and 9 share code 3, 7 and 11 share 6, 8 and 10
				// share 5, colour 5 gives 0, and any unlisted colour gives 7.
				if (cs == null) c = 0;
				else switch (cs.color) {
					case 0: c = 1; break;
					case 1: c = 2; break;
					case 2: c = 4; break;
					case 4:
					case 9: c = 3; break;
					case 5: c = 0; break;
					case 7:
					case 11: c = 6; break;
					case 8:
					case 10: c = 5; break;
					default: c = 7; break;
				}
				data[6 + i] = (byte) c;
			}
		}
		driver.sendBytes(data);
	}
}
