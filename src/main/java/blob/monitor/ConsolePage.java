package blob.monitor;

import blob.model2.ValueModel;

/**
 * The console settings that a card's pages show beside their own: the sample rate the console
 * runs at.
 */
public class ConsolePage {

	public final ValueModel<Integer> sampleRate;

	/**
	 * The console's hardware switches as bits; null where the console has none.
	 */
	public ValueModel<Integer> hardwareFlags;

	public ConsolePage(ValueModel<Integer> sampleRate) {
		this.sampleRate = sampleRate;
	}
}
