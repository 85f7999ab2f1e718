package blob.grid;

import blob.app.display.DisplayInfo;
import blob.render.RenderSlot;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * A panel whose children keep the places their owner's layout gave them; when they reach below the
 * panel, the mouse wheel scrolls them. Only children inside the panel are drawn.
 */
public class ScrollContainer extends FlowContainer
{
	private float scrollOffset;

	public ScrollContainer(ScreenManager context)
	{
		super(context);
	}

	@Override
	public void onBoundsChanged()
	{
		scrollOffset = 0f;
	}

	private float contentEnd()
	{
		float end = boundsY;
		for (Widget child : children)
		{
			if (child.isVisible()) end = Math.max(end, child.boundsY + child.boundsHeight);
		}
		return end + scrollOffset;
	}

	public final void scrollBy(float delta)
	{
		float max = Math.max(0f, contentEnd() - (boundsY + boundsHeight));
		float offset = Math.max(0f, Math.min(scrollOffset + delta, max));
		float shift = offset - scrollOffset;
		if (shift == 0f) return;
		scrollOffset = offset;
		for (Widget child : children)
		{
			child.layout(child.boundsX, child.boundsY - shift, child.boundsWidth, child.boundsHeight);
		}
	}

	@Override
	public boolean scrolled(float amountX, float amountY)
	{
		if (super.scrolled(amountX, amountY)) return true;
		if (contentEnd() <= boundsY + boundsHeight) return false;
		float step = children.isEmpty() ? 0f : children.get(0).boundsHeight;
		scrollBy(amountY * step);
		return true;
	}

	@Override
	public void draw(SpriteRenderer renderer, float parentAlpha)
	{
		if (!isVisible()) return;
		final RenderSlot slot = renderer.nextSlot();
		slot.clip((int) boundsX, Math.round(DisplayInfo.height() - boundsY - boundsHeight), (int) boundsWidth, (int) boundsHeight);
		slot.apply();
		for (int i = 0; i < children.size(); i++)
		{
			Widget child = children.get(i);
			if (!child.isVisible()) continue;
			if (child.boundsY >= boundsY + boundsHeight || child.boundsY + child.boundsHeight <= boundsY) continue;
			child.draw(renderer, parentAlpha);
		}
		renderer.resetSlot();
	}
}
