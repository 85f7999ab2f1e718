package blob.presets;

/**
 * The keys of the effect racks' nodes, by which their paths are built.
 */
public final class FxPresetKeys {
	/**
	 * The part of a rack's path that comes before its index.
	 */
	public static final String RACK = "rack";

	private FxPresetKeys() {
	}
}
