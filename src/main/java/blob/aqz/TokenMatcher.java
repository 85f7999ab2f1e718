package blob.aqz;

import java.util.regex.Pattern;

/**
 * Tests if the value equals one of the comma-delimited tokens of the input.
 * Spaces are removed from the input to tolerate varied user input patterns.
 */
public final class TokenMatcher implements TokenFilter {
	private static final Pattern SPACE_PATTERN = Pattern.compile(" ");
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

	private final String value;

	/**
	 * @param value The token to look for in the input
	 */
	public TokenMatcher(String value) {
		// Null is rejected here so that equals and hashCode can use value without a null check.
		if (value == null) {
			throw new IllegalArgumentException();
		}
		this.value = value;
	}

	/** Tests if the value equals any of the comma-delimited input tokens, ignoring space characters */
	@Override
	public final boolean matches(String input) {
		// An empty value matches every input, including null, because the input is never read.
		if ("".equals(value)) {
			// empty filter matches everything
			return true;
		}
		// Strips only the space character, not tabs; "a, b" splits into "a" and "b". A null input
		// throws NullPointerException.
		String src = SPACE_PATTERN.matcher(input).replaceAll("");
		// Pattern.split drops trailing empty strings, so "a,," yields only "a".
		for (String expected : COMMA_PATTERN.split(src)) {
			if (value.equals(expected)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public final String getValue() {
		return this.value;
	}

	@Override
	public final TokenMatcher copy() {
		// The only field is an immutable String, so the copy shares it.
		return new TokenMatcher(this.value);
	}

	@Override
	public final String toString() {
		return value;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		// Uses an exact class check rather than instanceof, so equality always requires the same
		// class.
		if (o == null || getClass() != o.getClass()) return false;

		final TokenMatcher that = (TokenMatcher) o;
		return value.equals(that.value);
	}

	@Override
	public final int hashCode() {
		return value.hashCode();
	}
}
