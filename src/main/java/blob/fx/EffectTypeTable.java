package blob.fx;

import blob.effects.EffectTypes;
import blob.mixer20.ChannelController;

/**
 * The effect type table of a stage console, made for its device; a console with more types of its
 * own registers them after these.
 */
public class EffectTypeTable extends EffectTypes {
	protected final ChannelController<?> device;

	public EffectTypeTable(ChannelController<?> device) {
		this.device = device;
		registerTypes();
	}

	/**
	 * The base console adds no types of its own.
	 */
	@Override
	public void registerTypes() {
	}
}
