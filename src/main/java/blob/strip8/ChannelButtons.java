/*
 * Holds the click and long-click actions of a channel button, with the options that label them.
 */
package blob.strip8;

import blob.serial.Label;
import blob.options.Option;

public final class ChannelButtons
{
	@Label("c")
	public int clickAction = 1;
	@Label("lc")
	public int longClickAction = 2;


	public static Option<String>[] getOptions() {
		// Values are not in list order: the defaults 1 and 2 are Open channel and Scribble Strip.
		return new Option[]{
				Option.of("None", 0),
				Option.of("CH Select", 5),
				Option.of("Open channel", 1),
				Option.of("Pan", 3),
				Option.of("Scribble Strip", 2),
				Option.of("PEQ", 4)
		};
	}

	public @interface Tag {}

}
