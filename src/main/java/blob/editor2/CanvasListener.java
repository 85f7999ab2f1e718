/*
 * Receives a changed widget list and new bounds.
 */
package blob.editor2;

import blob.widget.Widget;

import java.util.List;

public interface CanvasListener {
	void onItemsChanged(List<Widget> widgets);
	void onBoundsChanged(float x, float y, float w, float h);
}
