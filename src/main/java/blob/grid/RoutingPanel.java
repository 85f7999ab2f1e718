/*
 * Builds and draws the grid's header strip: one label per route row and, for collapsed rows, one
 * bound label per signal node under it. setRoute creates the columns, each with a matching bounds
 * entry. onBoundsChanged positions the columns from the RouteSegment row metrics, then
 * updateVisibleCells clips the header labels to the scrolled view. hitTest maps a local point to a
 * row, a node and a row index, and RouteEditor uses it as well; a press and a release on the same
 * hit fire the click handler.
 */
package blob.grid;

import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.grid.SelectionGrid.Row;
import blob.grid.SelectionGrid.Rows;
import blob.act.BoundTextPanel;
import blob.act.TextLabel;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.geometry.PointF;
import blob.node2.SignalNode;

import java.util.ArrayList;
import java.util.List;

public final class RoutingPanel extends Widget
{
	private Rows route;
	/**
	 * One entry per column: x holds the column's left edge and y its width, both filled in by
	 * onBoundsChanged.
	 */
	private final List<PointF> bounds = new ArrayList<>();
	final List<RouteColumn> columns = new ArrayList<>();

	float viewWidth;
	float scrollOffset;
	private HitResult
			selected = new HitResult(null, null, -1);

	private final ClickHandler<HitResult> clickListener;
	private final RouteHeader headerView;
	private final RouteSegment segmentLayout;
	private float rowHeight, padding;
	private final float backgroundColor;

	public RoutingPanel(ScreenManager context, RouteSegment segmentLayout, RouteHeader headerView, GridStyle gridStyle, ClickHandler<HitResult> clickListener)
	{
		super(context);

		this.segmentLayout = segmentLayout;
		this.headerView = headerView;
		backgroundColor = gridStyle.borderColor;
		this.clickListener = clickListener;
	}

	public final void scheduleLayout()
	{
		// Runs in a MainThreadTask posted with postAndWait; the old labels are disposed and their
		// listeners refreshed before setRoute rebuilds the columns from the same route.
		if (route == null) return;
		new MainThreadTask(() ->
		{
			dispose();
			updateListeners();
			setRoute(route);
		}).postAndWait();
	}

	public final void setRoute(Rows route)
	{
		this.route = route;

		headerView.setRoute(route);

		columns.clear();
		bounds.clear();
		for (Row row : route.rows)
		{
			String name = row.entry.name;
			if (!row.expanded && row.entry.nodes.size() >= 3)
			{
				name += " [-]";
			}

			TextLabel header = new TextLabel(context, name);
			RouteColumn col = new RouteColumn(header, row);
			columns.add(col);
			bounds.add(new PointF(0.0f, 0.0f));
			// Expanded rows get a header but no cells, so their nodes are not listed one by one.
			if (!row.expanded)
			{
				int i = 0;
				for (SignalNode node : row.entry.nodes)
				{
					BoundTextPanel cellView = new BoundTextPanel(context, node.getName());
					cellView.bind(node);
					col.cells.add(new RouteCell(cellView, row, node, i++));
				}
			}
		}
	}

	@Override public final void dispose()
	{
		for (RouteColumn col : columns)
		{
			col.header.dispose();
			for (RouteCell cell : col.cells)
			{
				cell.label.dispose();
			}
		}
	}

	@Override public final void updateListeners()
	{
		super.updateListeners();
		for (RouteColumn col : columns)
		{
			col.header.updateListeners();
			for (RouteCell cell : col.cells)
			{
				cell.label.updateListeners();
			}
		}
	}

	final void updateVisibleCells(float offset)
	{
		// The view runs from x to end; each header is placed in one of four ways, depending on
		// which of its edges fall inside the view, and a header wholly outside it is not moved.
		float x = boundsX + offset + padding, end = x + viewWidth;
		for (int i = 0; i < columns.size(); i++)
		{
			PointF bound = bounds.get(i);
			float left = bound.x, right = bound.x + bound.y;

			if (left >= x && left <= end && right >= x && right <= end)
			{
				// entire panel in view
				setCellBounds(columns.get(i).header, bound.x, bound.y, bound);
			}
			else if (left <= x && right >= end)
			{
				// panel spans the whole view
				setCellBounds(columns.get(i).header, x, viewWidth, bound);
			}
			else if (right >= x && right <= end)
			{
				// end of panel in view
				setCellBounds(columns.get(i).header, boundsX + offset, bound.y - offset + (left - boundsX), bound);
			}
			else if (left >= x && left <= end)
			{
				// start of panel in view
				setCellBounds(columns.get(i).header, left, viewWidth - left + boundsX + offset, bound);
			}
		}
	}

	private void setCellBounds(TextLabel label, float x, float width, PointF bound)
	{
		// A column narrower than Dimens.minSize is laid out at its full bounds; otherwise a
		// clipped width below the minimum leaves the label where it was.
		if (bound.y < Dimens.minSize)
		{
			x = bound.x;
			width = bound.y;
		}
		else if (width < Dimens.minSize)
		{
			return;
		}

		// Layout only runs when x, y or width actually changed.
		if (label.boundsX != x || label.boundsY != boundsY || label.boundsWidth != width)
		{
			label.layout(x, boundsY, width, segmentLayout.baseWidth);
		}
	}

	@Override public final void onBoundsChanged()
	{
		padding = segmentLayout.spacing;
		rowHeight = segmentLayout.baseWidth;
		float height = rowHeight * 2;
		// Columns are placed left to right from one padding past the left edge, each as wide as
		// its row's extent, and their sum gives boundsWidth; bounds needs one entry per row, so
		// setRoute must run first.
		float totalWidth = boundsX + padding;
		for (int i = 0; i < route.rows.size(); i++)
		{
			float width = route.rows.get(i).extent;
			PointF bound = bounds.get(i);
			bound.x = totalWidth;
			bound.y = width;
			totalWidth += width;
		}
		boundsWidth = totalWidth - boundsX;

		float y = boundsY + rowHeight;
		for (RouteColumn col : columns)
		{
			for (RouteCell cell : col.cells)
			{
				float width = cell.route.height;
				// Cells sit in the second band and step one cell width plus one padding per node
				// index from the row's offset: with offset 0, padding 2, width 45 and index 1,
				// cellX is boundsX + 2 + 45 + 2 = boundsX + 49.
				float cellX = boundsX + padding + cell.route.offset + cell.index * width + cell.index * padding;
				cell.label.layout(cellX, y, width, rowHeight);
			}
		}

		boundsHeight = height;

		updateVisibleCells(scrollOffset);
	}

	@Override public final void draw(SpriteRenderer renderer, float delta)
	{
		renderer.setColor(backgroundColor);

		float y = boundsY + rowHeight;
		drawBorder(renderer, boundsX, y, boundsWidth, 0, padding);

		y = boundsY + rowHeight * 2;
		drawBorder(renderer, boundsX, y, boundsWidth, 0, padding);

		// This variable holds a horizontal position; a padding-wide separator is drawn at the
		// start of each column.
		y = boundsX;
		for (int i = 0; i < route.rows.size(); i++)
		{
			float width = route.rows.get(i).extent;
			renderer.draw(whiteRegion, y, boundsY, padding, rowHeight);
			y += width;

			RouteColumn col = columns.get(i);

			col.header.draw(renderer, delta);

			for (int i1 = 0; i1 < col.cells.size(); i1++)
			{
				col.cells.get(i1).label.draw(renderer, delta);
			}
		}
	}

	@Override public final boolean touchDown(float touchX, float touchY, int index)
	{
		HitResult result = hitTest(touchX, touchY);
		if (result.route != null && result.index >= 0)
		{
			selected = result;
			return true;
		}

		return false;
	}

	@Override public final void touchDragged(float touchX, float touchY) {}

	/**
	 * Hands a press to this widget, relative to its bounds, wherever it lies.
	 */
	public final boolean pointerDown(int screenX, int screenY, int pointer, int button)
	{
		return dispatchTouchDown(screenX, screenY, pointer, button);
	}

	public final boolean pointerDragged(int screenX, int screenY, int pointer)
	{
		dispatchTouchDragged(screenX, screenY, pointer);
		return true;
	}

	public final boolean pointerUp(int screenX, int screenY, int pointer, int button)
	{
		dispatchTouchUp(screenX, screenY, pointer, button);
		return true;
	}

	@Override public final void touchUp(float touchX, float touchY, int index)
	{
		HitResult result = hitTest(touchX, touchY);
		// Fires only when the release hits the same node and row index as the press.
		if (result.route != null && result.node == selected.node && result.index == selected.index)
		{
			clickListener.onClick(0, result);
		}
	}

	public final HitResult hitTest(float x, float y)
	{
		if (x < 0) return new HitResult(null, null, -1);

		// Shifts local x into the frame the labels are laid out in and turns y into a row index by
		// the row pitch: with rowHeight 45 and padding 2, y = 100 gives 100 / 47 ≈ 2.1, so index
		// 2.
		x += boundsX;
		y /= rowHeight + padding;
		for (RouteColumn col : columns)
		{
			Widget header = col.header;
			// Only x is tested, by probing at each label's own y; if a header matches but none of
			// its cells do, the search moves on to later columns.
			if (header.containsPoint(x, header.boundsY))
			{
				if (col.route.expanded)
				{
					// Expanded columns have no cells, so this hit carries a null node.
					return new HitResult(col.route, null, (int) Math.floor(y));
				}

				for (RouteCell cell : col.cells)
				{
					if (cell.label.containsPoint(x, cell.label.boundsY))
					{
						return new HitResult(col.route, cell.node, (int) Math.floor(y));
					}
				}
			}
		}
		return new HitResult(null, null, -1);
	}

	static final class RouteColumn
	{
		public final TextLabel header;
		public final Row route;
		final List<RouteCell> cells = new ArrayList<>();

		RouteColumn(TextLabel header, Row route)
		{
			this.header = header;
			this.route = route;
		}
	}

	static final class RouteCell
	{
		public final BoundTextPanel label;
		public final Row route;
		public final SignalNode node;
		public final int index;

		RouteCell(BoundTextPanel label, Row route, SignalNode node, int index)
		{
			this.label = label;
			this.route = route;
			this.node = node;
			this.index = index;
		}
	}

	/**
	 * A miss has a null route and node and an index of -1; index is the only field that can be
	 * changed after construction.
	 */
	public static final class HitResult
	{
		public final Row route;
		public final SignalNode node;
		public int index;

		HitResult(Row route, SignalNode node, int index)
		{
			this.route = route;
			this.node = node;
			this.index = index;
		}
	}
}
