/*
 * Shared ValueSource whose value is always zero.
 */
package blob.ar;

/** Always yields zero. */
public final class ZeroValueSource implements ValueSource {
	/**
	 * Assigned in the static initializer, so getInstance never returns null.
	 */
	private static ValueSource INSTANCE;

	public static ValueSource getInstance() { return INSTANCE; }

	static {
		INSTANCE = new ZeroValueSource();
	}

	/** {@inheritDoc} */
	@Override
	public final int getValue() {
		return 0;
	}
}
