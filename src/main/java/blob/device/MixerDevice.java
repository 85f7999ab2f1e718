package blob.device;

import blob.channel.Channel;
import blob.console.Console;
import blob.effect.EffectBase;

/**
 * The controller of a mixer whose input channel gets the gate and the other input-only
 * processing blocks.
 */
public abstract class MixerDevice extends Console {
	public Channel inputChannel;

	public MixerDevice(EffectBase context) {
		super(context);
	}
}
