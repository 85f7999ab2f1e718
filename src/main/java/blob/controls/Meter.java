package blob.controls;

import blob.metering.MeterView;
import blob.settings7.MixerSettings;

/**
 * The meter of a strip, as a control panel sets it up.
 */
public final class Meter {
	private Meter() {
	}

	/**
	 * The meter options of a panel's strips, with the place of the highpass filter in the chain
	 * and the meter profile they start in.
	 */
	public static final class Options extends MeterView.MeterOptions {
		public int highpassIndex;
		public int profile;

		/**
		 * Takes the options over from the settings' strip defaults.
		 */
		public void setSettings(MixerSettings settings) {
			reset(settings);
		}
	}
}
