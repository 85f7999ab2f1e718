/*
 * Keeps eight colour slots and a dirty flag; setSlot and setEncoder raise the flag, and flush
 * sends a frame through the current FrameEncoder only while the flag is set and the output driver
 * is open.
 */
package blob.lcd2;

import blob.color.ColorState;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.refresh.Refreshable;

public final class DisplayState implements Refreshable {

	protected final ColorState[] slots = new ColorState[8];
	protected final byte channel;
	protected boolean dirty = false;
	private final MidiDevice device;
	private FrameEncoder encoder = new ColorCodeEncoder();

	public DisplayState(byte channel, MidiDevice device) {
		this.channel = channel;
		this.device = device;
	}
	public final void setEncoder(FrameEncoder e) { this.encoder = e; this.dirty = true; }

	public final void setSlot(int slot, ColorState cs) {
		// Compared by reference, so setting the same object again sends nothing; an index outside
		// 0 to 7 throws.
		if (this.slots[slot] == cs) return;
		this.slots[slot] = cs;
		dirty = true;
	}

	@Override
	public final void flush() {
		MidiDriver<?> driver;
		synchronized (this) {
			// On these early returns the flag stays set, so a later flush still sends the frame.
			if (device == null) return;
			if (!dirty) return;
			driver = device.outputDriver;
			if (!driver.isOpen()) return;
			// Cleared before encoding, so a slot changed while the frame is built sets the flag
			// again for the next flush.
			dirty = false;
		}
		this.encoder.encode(driver, this);
	}
}
