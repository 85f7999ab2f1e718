package blob.slots;

/**
 * The names of the parts of a console's effect processor in its node path.
 */
public final class Flags {
	/**
	 * The processor's slots: a slot's path is the processor's path, this name and the slot's index.
	 */
	public static final String slot = "slot";

	private Flags() {
	}
}
