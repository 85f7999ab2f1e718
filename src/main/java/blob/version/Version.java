package blob.version;

/**
 * Parts are compared position by position; the label is only the source text.
 */
public interface Version {

	int[] getParts();

	String getLabel();

	/**
	 * Formats the parts as a string, as opposed to {@link #getLabel()}, which
	 * is the text the version was parsed from.
	 */
	String format();

	/**
	 * Compares the parts: 1 if other is higher, -1 if other is lower, 0 if
	 * both are equal.
	 * @see #difference(Version)
	 */
	int compareTo(Version other);

	/**
	 * Absolute differences of the parts that both versions have. For example,
	 * this is 10.14 and other is 10.12: [0, 2]
	 * @see #compareTo(Version)
	 */
	int[] difference(Version other);

}
