package blob.aqz;

/**
 * Tests if the input matches an expected pattern.
 */
public interface TokenFilter {
	/** Tests if the input matches the expected pattern */
	boolean matches(String input);
	/** Gets the raw expression */
	String getValue();
	/** Creates a copy of this filter instance */
	TokenMatcher copy();
	/**
	 * Same text as getValue in TokenMatcher, which returns the raw expression.
	 */
	String toString();
}
