/*
 * Draws the route-selection grid, one row per RowSelector, using the metrics that the shared
 * RouteSegment computes. setRows binds each selector to route, so route must be assigned first. A
 * press is hit-tested through the RoutingPanel and recorded. A release on the same node and index
 * either goes to the click handler for expanded routes or changes that row's selected node, after
 * a confirmation dialog when edit mode is on. dispose detaches row listeners in a MainThreadTask
 * posted with postAndWait.
 */
package blob.grid;

import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.clrouting.EditModeTarget;
import blob.scene2.LayoutNode;
import blob.grid.SelectionGrid.Row;
import blob.layout6.ListBuilder;
import blob.layout6.SpacedLayout;
import blob.table.Column;
import blob.table.Table;
import blob.rows.RowArrayList;
import blob.util.Pair;
import blob.act.TextPanel;
import blob.stage.ScreenManager;
import blob.widget.Widget;
import blob.render.SpriteRenderer;
import blob.aqo.MainThreadTask;
import blob.ui3.MessageDialog;
import blob.node2.GroupList;
import blob.node2.SignalNode;

import java.util.List;

public final class RouteEditor extends Widget implements EditModeTarget
{
	public RouteEditor(ScreenManager context, GridStyle gridStyle, RouteSegment segmentLayout, RoutingPanel routeView, RouteHeader headerView, ClickHandler<RoutingPanel.HitResult> clickListener)
	{
		super(context);
		this.routeView = routeView;
		config = gridStyle;
		this.headerView = headerView;
		layout = segmentLayout;
		this.clickListener = clickListener;
	}

	boolean editMode;

	@Override public final void setEditMode(boolean editMode)
	{
		this.editMode = editMode;
	}

	List<RowSelector> rows;
	/**
	 * Holds the last press that hit a route row; touchUp compares each release against it.
	 */
	private RoutingPanel.HitResult selection = new RoutingPanel.HitResult(null, null, -1);
	SelectionGrid.Rows route;
	final GridStyle config;

	private final ClickHandler<RoutingPanel.HitResult> clickListener;
	private final RoutingPanel routeView;
	private final RouteHeader headerView;
	private final RouteSegment layout;
	private float padding, rowHeight, cellSize, rowInset;

	public final void setRows(List<RowSelector> views)
	{
		rows = views;
		// route must already be assigned, because its source is read here; the same node group is
		// shared by every selector.
		GroupList<SignalNode> boltGrp = route.source.pairNodes();
		for (RowSelector v : views)
		{
			v.bind(route, boltGrp);
		}
	}

	@Override public final void dispose()
	{
		// rows is cleared at the end so that draw and touchUp treat the editor as empty
		// afterwards.
		new MainThreadTask(() ->
		{
			if (rows != null)
			{
				for (RowSelector r : rows)
				{
					RowSelector r1 = r;
					r.detachListener(r.provider.end());
					r1.detachListener(r1.provider.start());
				}
			}
			rows = null;
		}).postAndWait();
	}

	@Override public final void onBoundsChanged()
	{
		padding = layout.spacing;
		rowHeight = layout.baseWidth;
		// Cells fill three quarters of a row, and rowInset centres them vertically: with baseWidth
		// 40, cellSize is 30 and rowInset is 5.
		cellSize = rowHeight * 0.75f;
		rowInset = (rowHeight - cellSize) * 0.5f;
	}

	@Override public final void draw(SpriteRenderer renderer, float delta)
	{
		if (rows == null) return;
		final int count = rows.size();
		for (int i = 0; i < count; i++)
		{
			rows.get(i).draw(renderer, RouteEditor.this, i);
		}
	}

	final void drawCell(SpriteRenderer renderer, Row row, int index, int rowIndex, float color)
	{
		// An expanded row shows a single cell, so any index is drawn in the first slot.
		if (row.expanded) index = 0;

		// The cell is centred in its slot, and x steps one slot plus one padding per index: with
		// row.height 40, cellSize 30, offset 100, padding 4 and index 2, x is boundsX + 5 + 100 +
		// 80 + 12 = boundsX + 197.
		float insetX = (row.height - cellSize) * 0.5f;
		float x = boundsX + insetX + row.offset + row.height * index + padding * (index + 1);
		// Rows stack by rowHeight with a padding gap above each, so row 0 starts one padding below
		// the top.
		float y = boundsY + rowInset + (rowIndex * rowHeight + (rowIndex + 1) * padding);
		renderer.setColor(color);
		renderer.draw(whiteRegion, x, y, cellSize, cellSize);
	}

	final void drawCell(SpriteRenderer renderer, Row row, int index, int rowIndex)
	{
		drawCell(renderer, row, index, rowIndex, config.color);
	}

	@Override public final boolean touchDown(float touchX, float touchY, int index)
	{
		// This widget's local coordinates go straight to the routing panel's hit test; only a hit
		// on a route with a non-negative row index claims the press.
		RoutingPanel.HitResult result = routeView.hitTest(touchX, touchY);
		if (result.route != null && result.index >= 0)
		{
			selection = result;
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
		RoutingPanel.HitResult result = routeView.hitTest(touchX, touchY);
		// A click counts only when the release hits the same node object and row index as the
		// press; hitTest gives expanded routes a null node, so those match on row index alone.
		if (result.route != null && result.node == selection.node && result.index == selection.index)
		{
			if (rows == null || selection.index >= rows.size()) return;

			if (selection.route.expanded)
			{
				clickListener.onClick(0, selection);
			}
			else
			{
				RowSelector view = rows.get(selection.index);
				if (editMode)
				{
					// The alias stays empty unless the header holds a TextPanel at the same index.
					String alias = "";
					if (selection.index < headerView.items.size())
					{
						Widget item = headerView.items.get(selection.index);
						if (item instanceof TextPanel)
						{
							alias = ((TextPanel) item).getText();
						}
					}

					// Current pairing of this row; a null first element is shown as "-" in the
					// dialog.
					Pair<Row, SignalNode> entry = view.selection();
					RouteChangeDialog dialog = new RouteChangeDialog(context, entry, selection, alias);
					// The handler reads the selection field when Yes is pressed, not when the
					// dialog opens.
					dialog.setPositiveButton("Yes", which ->
					{
						view.selectNode(selection.route.entry, selection.node);
					});
					dialog.setCancelButton("No", null);
					dialog.show();
				}
				else
				{
					view.selectNode(selection.route.entry, selection.node);
				}
			}
		}
	}

	/**
	 * Shows the row's current and proposed source as two table rows; applying the change is left
	 * to the caller's button handler.
	 */
	static final class RouteChangeDialog extends MessageDialog
	{
		private final Table<blob.rows.Row<String>> table = new Table<>(context);

		public RouteChangeDialog(ScreenManager context, Pair<Row, SignalNode> currentNode, RoutingPanel.HitResult newNode, String boltName)
		{
			super(context, "Change routing?");

			setTitle("Confirm routing");
			table.setColumns(new Column[] { new Column("", false, 1.0f), new Column("Source", false, 1.0f), new Column("Destination", false, 1.0f) });
			RowArrayList<String> list = new RowArrayList<>();
			if (currentNode.first == null)
			{
				list.addRow("", "Current", "-", boltName);
			}
			else
			{
				list.addRow("", "Current", SignalNode.formatName(currentNode.second, currentNode.first.entry), boltName);
			}
			list.addRow("", "New", SignalNode.formatName(newNode.node, newNode.route.entry), boltName);
			table.setRows(list);
			addChild(table);
		}

		@Override public final LayoutNode getContent()
		{
			table.setSize(450 * Dimens.scale, 250 * Dimens.scale);
			SpacedLayout content = new ListBuilder(0, Dimens.spacing);
			content.sizeMode = 1;
			content.addChild(messageField);
			content.addChild(table);
			return content.getLayout();
		}
	}
}
