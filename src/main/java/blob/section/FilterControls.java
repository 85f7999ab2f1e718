package blob.section;

import blob.tree4.TypedKey;

/**
 * Keys of the controls of a filter section.
 */
public final class FilterControls {
	public static final TypedKey<Boolean> TYPE = TypedKey.booleanKey("type");
	public static final TypedKey<Float> FREQUENCY = TypedKey.floatKey("freq");
	public static final TypedKey<Boolean> SLOPE = TypedKey.booleanKey("slope");

	private FilterControls() {
	}
}
