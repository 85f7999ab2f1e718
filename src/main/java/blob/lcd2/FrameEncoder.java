/*
 * Builds one frame from a DisplayState's slots and channel and sends it through the given driver.
 */
package blob.lcd2;

import blob.device5.MidiDriver;

public interface FrameEncoder {
	public abstract void encode(MidiDriver<?> driver, DisplayState state);
}
