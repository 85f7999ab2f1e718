package blob.editor2;

import blob.acu.ResizableBox;
import blob.geometry.PointF;
import blob.geometry.RectangleF;

/**
 * Contains methods related to adjusting the position and size of child items.
 */
public interface ItemPlacement {
	/**
	 * Implementations may change the width and height in bounds to the size that was really
	 * applied.
	 */
	void setBounds(final ResizableBox editor, final RectangleF bounds);
	void moveTo(ResizableBox item, PointF location);
	/* called when the user has finished resizing an element */
	void resize(ResizableBox item, PointF old, PointF updated);
}
