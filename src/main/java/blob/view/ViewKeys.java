package blob.view;

import blob.tree4.TypedKey;

/**
 * The categories under which views file their headers, and the keys under which they file their
 * controls.
 */
public final class ViewKeys {
	public static final Category DYNAMICS = new Category(1);
	/**
	 * The type of a bus: mix, group or matrix.
	 */
	public static final TypedKey<Integer> BUS_TYPE = TypedKey.intKey("busType");

	private ViewKeys() {
	}

	/**
	 * A category a view's header is filed under.
	 */
	public static final class Category {
		public final int id;

		Category(int id) {
			this.id = id;
		}
	}
}
