package blob.scene;

/**
 * A {@link KeyNamer} converts a {@link ValueKey} to a string that can be used
 * for persistent storage.
 */
public interface KeyNamer {

	/**
	 * Returns a string that represents this {@link ValueKey}.
	 */
	String nameOf(ValueKey key);

}
