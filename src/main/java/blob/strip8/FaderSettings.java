/*
 * Holds the touch and double-tap actions of a fader, with option lists that map labels to stored
 * values.
 */
package blob.strip8;

import blob.serial.Label;
import blob.options.Option;

public class FaderSettings {

	@Label("faderTouch")
	public int faderTouch = 0;
	@Label("faderDoubleTap")
	public int faderDoubleTap = 0;

	public static Option[] touchOptions() {
		// Values are not in list order: 2 is Open peq and 3 is Open channel; the default 0 is
		// None.
		return new Option[]{
				Option.of("None", 0),
				Option.of("CH Select", 1),
				Option.of("Open channel", 3),
				Option.of("Open peq", 2),
				Option.of("To 0dB", 4),
				Option.of("To -∞dB", 5)
		};
	}

	public static Option[] doubleTapOptions() {
		return new Option[]{
				Option.of("None", 0),
				Option.of("CH Select", 1)
		};
	}

	public @interface TouchTag {}

	public @interface FaderTag {}

}
