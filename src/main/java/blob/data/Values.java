package blob.data;

/**
 * Conversions of the values a console packs into its binary messages.
 */
public final class Values {

	private Values() {
	}

	/**
	 * A signed 8.8 fixed-point value, as the console sends levels in decibels, as a float.
	 */
	public static float toFloat(int value) {
		return value / 256f;
	}
}
