package blob.params;

import blob.tree4.TypedKey;

/**
 * Where a node stands among the controls of a strip.
 */
public final class ParamLayout {

	private ParamLayout() {
	}

	/**
	 * The flags that place a node.
	 */
	public static final class Position {
		/**
		 * Set on a node that takes its default place.
		 */
		public static final TypedKey<Boolean> DEFAULT = TypedKey.booleanKey("defaultPosition");

		private Position() {
		}
	}
}
