/*
 * Holds the row metrics shared across the grid and paints the alternating row backgrounds. layout
 * gives each route row its offset, height and extent, and RouteEditor and RoutingPanel read these
 * values when they lay out and draw. It therefore has to run again whenever the route or a row's
 * expanded flag changes.
 */
package blob.grid;

import blob.clrouting.Dimens;
import blob.grid.SelectionGrid.Row;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.geometry.RectangleF;

public final class RouteSegment extends Widget
{
	public int index;
	private final int slot;
	final float spacing, baseWidth;
	RectangleF label, valueLabel;
	float totalWidth;

	final GridStyle config;
	SelectionGrid.Rows route;

	public RouteSegment(ScreenManager context, int slot, int index, GridStyle gridStyle)
	{
		super(context);

		config = gridStyle;
		this.index = index;
		this.slot = slot;
		this.spacing = gridStyle.borderWidth * Dimens.scale;
		this.baseWidth = 45 * Dimens.scale;
	}

	@Override public final void dispose() {}

	public final void layout()
	{
		if (route == null) return;

		float offset = 0, baseWidth = this.baseWidth * 2;
		for (Row row : route.rows)
		{
			row.offset = offset;
			// Expanded rows are twice the base size: with baseWidth 45, spacing 2 and three
			// entries, a collapsed row gets extent (45 + 2) * 3 = 141, and the next row starts at
			// offset 141.
			row.height = row.expanded ? baseWidth : this.baseWidth;
			row.extent = (row.height + spacing) * row.count();
			offset += row.extent;
		}
		totalWidth = offset;
	}

	@Override public final void onBoundsChanged() {}

	@Override public final void draw(SpriteRenderer renderer, float delta)
	{
		float x = boundsX, y = boundsY, height = boundsHeight;
		RouteSegment r = this;
		// route must be set here; each stripe is as wide as its row's extent, and the colours
		// alternate by row index.
		for (int i = 0; i < r.route.rows.size(); i++)
		{
			renderer.setColor(i % 2 == 0 ? r.config.backgroundColor: r.config.backgroundBColor);
			float width = r.route.rows.get(i).extent;
			renderer.draw(r.whiteRegion, x, y, width, height);
			x += width;
		}
	}

	@Override public final boolean touchDown(float touchX, float touchY, int index)
	{
		return false;
	}

	@Override public final void touchDragged(float touchX, float touchY) {}
	@Override public final void touchUp(float touchX, float touchY, int index) {}
}
