package blob.effects;

import blob.model2.ValueModel;

/**
 * An equalizer on a channel as its view's header shows it: the switch that turns it on.
 */
public interface EqEffect {
	ValueModel<Boolean> getBypass();

	/**
	 * The model the header button shows; the equalizer's switch unless it names itself.
	 */
	@SuppressWarnings("rawtypes")
	default ValueModel getTitle() {
		return getBypass();
	}
}
