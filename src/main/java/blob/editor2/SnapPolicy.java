package blob.editor2;

import blob.geometry.RectangleF;

/**
 * Determines how element coordinates should be snapped to the nearest valid location onscreen.
 * Implemented by {@link SnapGrid}.
 */
public interface SnapPolicy {
	/**
	 * Produces valid bounds for an element at the specified location relative to a certain parent.
	 * @param parent Parent container containing the element being positioned.
	 * @param frame Current bounds of the element being positioned.
	 * @param flags Snapping mode.
	 * @return The candidate bounds to apply to the element.
	 */
	RectangleF snap(RectangleF parent, RectangleF frame, int flags);
}
