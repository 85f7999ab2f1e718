package blob.surface;

import blob.device5.MidiDevice;

public final class LcdCell {
	/**
	 * Position of the cell within a row.
	 */
	final int index;

	/**
	 * Device byte placed in the SysEx header.
	 */
	final byte mode;

	/**
	 * The device that communicates with this LCD.
	 */
	final MidiDevice lcd;

	/**
	 * Contents of the top and bottom visible rows.
	 */
	final String[] rows = new String[] { "_", "_" };

	public LcdCell(int index, byte mode, MidiDevice lcd) {
		this.index = index;
		this.mode = mode;
		this.lcd = lcd;
	}
}
