/*
 * Holds the overlay options, mapped by their labels; placement starts at 0.
 */
package blob.settings7;

import blob.serial.Label;

public final class OverlaySettings {

	@Label("enabled")
	public boolean enabled;

	@Label("placement")
	public int placement = 0;

	@Label("includeMain")
	public boolean includeMain;

}
