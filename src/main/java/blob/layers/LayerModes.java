package blob.layers;

/**
 * Interaction modes of the boxes in the layout editor: 0 corner handles, 1 nine sections, 2 no
 * handles.
 */
public final class LayerModes {
	/**
	 * A layer mode.
	 */
	public @interface Mode {}

	private LayerModes() {
	}
}
