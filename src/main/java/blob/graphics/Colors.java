package blob.graphics;

import blob.color.Color;
import blob.color.ColorPacking;

/**
 * Common colours, and colours read from style sheet text.
 */
public final class Colors {
	public static final Color WHITE = Color.fromRgb(255, 255, 255);

	private Colors() {
	}

	/**
	 * Parses a style colour written as "r,g,b" or "r,g,b,a" into a packed float colour.
	 */
	public static float parse(String text) {
		return ColorPacking.parsePackedFloat(text);
	}
}
