/*
 * Lays out the left header column of the routing grid: FROM and TO labels in a two-row block with
 * a nine-patch outline, and one text label per item stacked below it. Row height and overall
 * height come from the shared RouteSegment, and setRoute passes the route on to that object.
 */
package blob.grid;

import blob.clrouting.Dimens;
import blob.grid.SelectionGrid.Rows;
import blob.act.TextLabel;
import blob.mesh.NinePatchBuilder;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

import java.util.ArrayList;
import java.util.List;

public final class RouteHeader extends Widget
{
	protected final RouteSegment layout;
	final TextLabel
				fromLabel = new TextLabel(context, "FROM", 2),
				toLabel = new TextLabel(context, "TO", 1);
	final float itemWidth;
	private final float gap;

	public final List<Widget> items = new ArrayList<>();
	PolygonRegion outline;

	public RouteHeader(ScreenManager context, RouteSegment layout, GridStyle gridStyle)
	{
		super(context);
		this.layout = layout;

		itemWidth = gridStyle.borderColor;
		// The gap is the scaled border width; it separates the rows and also sets the outline
		// thickness.
		gap = gridStyle.borderWidth * Dimens.scale;
	}

	public final void setRoute(Rows route)
	{
		layout.route = route;
	}

	public final void setItems(List<String> items)
	{
		// Old labels are disposed before the list is cleared; the new labels get positions only on
		// the next onBoundsChanged.
		dispose();
		this.items.clear();
		for (String s : items)
		{
			TextLabel item = new TextLabel(context, s);
			this.items.add(item);
		}
	}

	@Override public final void dispose()
	{
		for (Widget v : items)
		{
			v.dispose();
		}
	}

	@Override public final void onBoundsChanged()
	{
		float height = layout.baseWidth, totalHeight = layout.baseWidth * 2 + gap;
		float width = 120 * Dimens.scale;
		boundsHeight = layout.boundsHeight;
		boundsWidth = width;
		float labelWidth = width * 0.6f, xPadding = boundsWidth * 0.15f;
		fromLabel.layout(boundsX + width - labelWidth - xPadding, boundsY, labelWidth, height);
		toLabel.layout(boundsX + xPadding, boundsY + height, labelWidth, height);

		float y = boundsY + totalHeight + gap;
		for (int i = 0; i < items.size(); i++)
		{
			Widget item = items.get(i);
			// Item i is placed at y + i * height + (i - 1) * gap: with height 45 and gap 2, item 0
			// sits at y - 2 and item 1 at y + 45.
			item.layout(boundsX, y + (i * height + (i - 1) * gap), width, height);
		}

		NinePatchBuilder nine = new NinePatchBuilder(1);
		nine.setBounds(boundsX, boundsY, boundsX + boundsWidth, boundsY + totalHeight, gap);
		outline = nine.build(whiteRegion);
	}

	@Override public final void draw(SpriteRenderer renderer, float delta)
	{
		for (int i = 0; i < items.size(); i++)
		{
			items.get(i).draw(renderer, delta);
		}
	}

	@Override public final boolean touchDown(float touchX, float touchY, int index)
	{
		return false;
	}

	@Override public final void touchDragged(float touchX, float touchY) {}

	@Override public final void touchUp(float touchX, float touchY, int index) {}
}
