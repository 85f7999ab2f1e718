package blob.uu;

import blob.device.BaseDevice;
import blob.effect.EffectBase;

/**
 * A controller of a console whose strips are all mono or all stereo, as the console tells.
 */
public abstract class Mixer extends MixerChannel<BaseDevice> {

	public Mixer(EffectBase context) {
		super(context);
	}

	/**
	 * Whether the console's strips are stereo; their path builders follow it.
	 */
	public abstract boolean isStereo();
}
