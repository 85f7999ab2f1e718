package blob.bus;

import blob.format.FormatCatalog;
import blob.mixer20.ChannelController;
import blob.style.ColorValue;

/**
 * The value scales of a mixer controller, kept by key; the controller is their owner.
 */
public class MixerBusRouter extends FormatCatalog {
	public ColorValue headampGain;

	public MixerBusRouter(ChannelController<?> mixer) {
		super(mixer);
	}
}
