package blob.monitor;

import blob.bound.BoundedParameter;
import blob.model2.ValueModel;

/**
 * The console settings that a card's pages show beside their own: the sample rate the console
 * runs at, and the meter of its main bus.
 */
public class ConsolePage {

	public final ValueModel<Integer> sampleRate;

	/**
	 * The console's hardware switches as bits; null where the console has none.
	 */
	public ValueModel<Integer> hardwareFlags;

	public final MainBus mainBus = new MainBus();

	public ConsolePage(ValueModel<Integer> sampleRate) {
		this.sampleRate = sampleRate;
	}

	/**
	 * The level meter of the main bus.
	 */
	public static final class MainBus
	{
		public final BoundedParameter level = new BoundedParameter();
	}
}
