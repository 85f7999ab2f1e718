package blob.tp;

import blob.device.BaseDevice;

/**
 * A console model with a number of analog inputs and outputs besides its channel groups.
 */
public abstract class MixerConfig extends BaseDevice
{
	public int analogIn;
	public int analogOut;
}
