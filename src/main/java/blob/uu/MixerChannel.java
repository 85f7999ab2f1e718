package blob.uu;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * A controller whose strips are built by channel builders that share one kind of path builder,
 * picked for the console: mono or stereo, legacy or standard paths.
 */
public abstract class MixerChannel<T extends BaseDevice> extends ChannelController<T> {

	public MixerChannel(EffectBase context) {
		super(context);
	}
}
