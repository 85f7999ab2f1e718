/*
 * A named profile whose strip layout keeps its own items but takes fader, slider and button
 * settings from shared defaults.
 */
package blob.strip8;

import blob.serial.Label;

public final class ChannelProfile {

	@Label("uuid") public String uuid;
	@Label("name") public String name;

	@Label("settings") public final StripLayout settings;

	public ChannelProfile(DefaultStripLayout defaults) {
		this.settings = new DelegatingStripLayout(defaults);
	}

}
