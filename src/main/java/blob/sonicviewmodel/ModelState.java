package blob.sonicviewmodel;

import blob.device.BaseDevice;

/**
 * Device model of a desk of the Sonicview family, with the settings that place its effect slots
 * among the channels.
 */
public abstract class ModelState extends BaseDevice {
	public final Settings settings = new Settings();

	/**
	 * Where the effect slots start: the index of the channel of the first slot.
	 */
	public static final class Settings {
		public int offset;
	}
}
