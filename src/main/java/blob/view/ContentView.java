package blob.view;

import blob.effect.Effect;
import blob.host.PageHost;

/**
 * A page's content shown in its host; the subclass places its widgets in onLayout, within the
 * area whose position is left and top and whose width and height are right and bottom.
 */
public abstract class ContentView extends Effect {
	protected float left;
	protected float top;
	protected float right;
	protected float bottom;

	public ContentView(PageHost host) {
		super(host.context);
	}

	public abstract void onLayout();

	@Override
	public void onBoundsChanged() {
		left = boundsX;
		top = boundsY;
		right = boundsWidth;
		bottom = boundsHeight;
		onLayout();
	}
}
