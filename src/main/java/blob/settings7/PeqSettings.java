package blob.settings7;

import blob.serial.Label;

/**
 * How the parametric equalizer graph is drawn.
 */
public final class PeqSettings {

	@Label("useColor")
	public boolean color = true;

	/**
	 * Whether the graph draws each band in its own colour.
	 */
	public final boolean useColor() {
		return color;
	}
}
