/*
 * Shows a GroupList as a scrollable grid with one Row per NodeGroup: a label column on the left, a
 * header band of route columns, the cell grid and an editor layer of row selectors. setSource
 * wraps the groups in a Rows and gives the same instance to the grid, header and editor, so a
 * change to Row.expanded is seen by all of them. Expansion goes through setRowSelected, which lays
 * out again and, once the widget has a width, recomputes geometry through onBoundsChanged. draw
 * uses three clipped render slots that scroll horizontally, vertically and both ways. Touches are
 * shifted by the scroll offset and sent either to the header or to the editor.
 */
package blob.grid;

import blob.app.display.DisplayInfo;
import blob.color.ColorPacking;
import blob.geometry.PointF;
import blob.geometry.RectangleF;
import blob.node2.GroupList;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.scroll.ElasticScroller;
import blob.css.CssStyles;
import blob.clrouting.EditModeTarget;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SelectionGrid extends ElasticScroller implements EditModeTarget
{
    public final RouteSegment grid;
    public final RouteHeader labels;

    private RouteEditor rowPanel;
    private final RoutingPanel columns;

    private Rows model;

    public SelectionGrid(ScreenManager context, int channels, int racks)
    {
        super(context);
        CssStyles.StyleDecl s = scratch.styles.find("selection-grid");
        GridStyle style = new GridStyle();
        // One GridStyle instance is passed to all four children, so they share these values.
        GridStyle uiStyle = style;
        uiStyle.color = ColorPacking.parsePackedFloat(s.get("color"));
        uiStyle.disabledColor = ColorPacking.parsePackedFloat(s.get("disabled-color"));
        uiStyle.borderColor = ColorPacking.parsePackedFloat(s.get("border-color"));
        uiStyle.backgroundColor = ColorPacking.parsePackedFloat(s.get("background-color"));
        uiStyle.backgroundBColor = ColorPacking.parsePackedFloat(s.get("background-b-color"));
        uiStyle.borderWidth = s.getFloat("border-width");

        grid = new RouteSegment(context, channels, racks, uiStyle);
        labels = new RouteHeader(context, grid, uiStyle);
        columns = new RoutingPanel(context, grid, labels, uiStyle, (sender, event) ->
        {
            // A header click toggles the route's expansion; groups with fewer than three nodes are
            // left as they are.
            setRowSelected(event.route, !event.route.expanded);
            if(event.route.expanded)
            {
                // Visible span in content coordinates: with boundsX 0, offsetX -300 and width 500
                // it runs from 300 to 800, so a row at offset 250 is scrolled to.
                float left = boundsX-offsetX;
                float right = left+boundsWidth;
                float start = event.route.offset;
                float end = event.route.offset+event.route.extent;
                // scroll the row into view
                if(!(start >= left && end <= right))
                {
                    // Math.min keeps this at 0 unless the grid is narrower than the label column:
                    // width 800 and labels 200 give min(0, 300) = 0.
                    float offset = Math.min(0, (boundsWidth-labels.boundsWidth)*0.5f);
                    scrollBy(new PointF(-event.route.offset+offset, offsetY));
                }
            }
        });
        rowPanel = new RouteEditor(context, uiStyle, grid, columns, labels, (sender, event) ->
        {
            // Choosing a selector collapses its route; event.index picks the RowSelector in the
            // editor's list.
            setRowSelected(event.route, false);
            RowSelector row = this.rowPanel.rows.get(event.index);
            if(row.node != null)
            {
                // find the bounds of the selected node's cell, or of its row
                Row selected = row.row;
                SignalNode node = row.node;
                RectangleF bounds = new RectangleF(0, 0, 0, 0);
                // Only the column whose route is the selected Row is searched: a cell holding the
                // node gives its label bounds, otherwise the column header bounds are used; if no
                // column matches, bounds stay at zero.
                search:
                for(RoutingPanel.RouteColumn cells : columns.columns)
                {
                    if(cells.route != selected) { continue; }
                    for(RoutingPanel.RouteCell cell : cells.cells)
                    {
                        if(cell.node == node)
                        {
                            bounds = cell.label.getBounds();
                            break search;
                        }
                    }
                    bounds = cells.header.getBounds();
                    break;
                }
                // ensure it's in view
                float offset = Math.max(0, (boundsWidth-labels.boundsWidth)*0.5f);
                offset = -bounds.x +labels.boundsWidth+offset;
                scrollBy(new PointF(offset, offsetY));
            }
        });
        addChild(rowPanel);
        editModeTarget = this;
    }

    public void selectAll(boolean value)
    {
        // setSource must have run first, since model is read here.
        scrollBy(new PointF(0, offsetY));
        for(Row row : this.model.rows) {
            this.setRowSelected(row, value);
        }
    }

    private void setRowSelected(Row row, boolean b)
    {
        // not an expandable row
        if(row.entry.nodes.size() < 3) { return; }
        row.expanded = b;
        grid.layout();
        columns.scheduleLayout();
        // Before the first layout the width is 0 and the geometry pass is skipped.
        if(boundsWidth > 0) { onBoundsChanged(); }
    }

    @Override
    public void setEditMode(boolean b)
    {
        rowPanel.editMode = b;
    }

    public void setSource(GroupList<SignalNode> range)
    {
        // A new Rows is built each time, so every row starts collapsed again.
        this.model = new Rows(range);
        grid.route = model;
        columns.setRoute(model);
        rowPanel.route = model;
    }

    public void setRows(List<RowSelector> rows)
    {
        rowPanel.setRows(rows);
    }

    public void setLabels(List<String> labels)
    {
        this.labels.setItems(labels);
    }

    /**
     * Scrolls the rows so that the row of the given index comes first in view.
     */
    public void setSelectedRow(int index)
    {
        // With baseWidth 40 and spacing 2, index 3 asks for y -126; a negative index is treated as
        // 0.
        float rowHeight = grid.baseWidth+grid.spacing;
        scrollBy(new PointF(offsetX, -Math.max(0, index)*rowHeight));
    }

    @Override
    public void dispose()
    {
        super.dispose();
        grid.dispose();
        rowPanel.dispose();
        labels.dispose();
        columns.dispose();
    }

    @Override
    public void updateListeners()
    {
        super.updateListeners();
        grid.updateListeners();
        rowPanel.updateListeners();
        labels.updateListeners();
        columns.updateListeners();
    }

    @Override
    public void onBoundsChanged()
    {
        grid.layout();
        // Labels go first because the header, grid and editor are all placed right of
        // labels.boundsWidth.
        labels.layout(boundsX, boundsY, boundsWidth, 2000);
        columns.viewWidth = boundsWidth-labels.boundsWidth;
        columns.layout(boundsX+labels.boundsWidth, boundsY, 2000, 2000);

        RouteSegment g = grid;
        // Height of the row area is index rows of baseWidth with spacing between them; 5 rows of
        // 40 with spacing 2 give 208.
        float height = g.baseWidth*g.index+g.spacing*(g.index-1);

        g = grid;
        // label marks the top left of the label column under the header, and valueLabel marks the
        // grid origin half way down the header band; draw starts its lines from these.
        g.label = new RectangleF(boundsX, boundsY+columns.boundsHeight,
            labels.boundsWidth, 0);
        g.valueLabel = new RectangleF(boundsX+labels.boundsWidth,
            boundsY+columns.boundsHeight*0.5f, 0, 0);

        grid.layout(boundsX+labels.boundsWidth, boundsY, columns.boundsWidth, height+columns.boundsHeight);
        rowPanel.layout(boundsX+labels.boundsWidth, boundsY+columns.boundsHeight, columns.boundsWidth, height);
        super.onBoundsChanged();
    }

    @Override
    public void draw(SpriteRenderer r, float parentAlpha)
    {
        RouteHeader headers = labels;
        // draw the header
        r.setColor(headers.itemWidth);
        r.draw(headers.outline, 0, 0);
        headers.fromLabel.draw(r, parentAlpha);
        headers.toLabel.draw(r, parentAlpha);
        // rest of grid scrolls, draw clipped
        blob.render.RenderSlot m = r.nextSlot();

        // flip Y for GL draw offsets
        float scissorTop = DisplayInfo.height()-boundsHeight-boundsY;
        // The clip starts right of the label column, so scrolled cells never cover the labels.
        int scissorLeft = (int) (labels.boundsX+labels.boundsWidth);
        int scissorRight = (int) (boundsWidth-scissorLeft+boundsX);
        int scissorBottom = (int) boundsY;

        m.clip(scissorLeft, Math.round(scissorTop), scissorRight, (int) boundsHeight+scissorBottom);
        // Cells and vertical lines move with horizontal scroll only.
        transform.setTranslation(offsetX, 0, 0);
        m.setTransform(transform);
        m.apply();
        {
            grid.draw(r, parentAlpha);

            // draw the vertical grid lines
            RouteSegment g = grid;
            r.setColor(g.config.borderColor);
            // One line per shown cell, stepping row.height+spacing from the row's offset: a
            // collapsed row of 4 with height 30 and spacing 2 gets lines at 0, 32, 64 and 96, and
            // an expanded row gets one.
            for(int i = 0; i < g.route.rows.size(); i++)
            {
                Row row = g.route.rows.get(i);
                int count = row.count();
                float x = g.valueLabel.x+row.offset;
                for(int j = 0; j < count; j++)
                {
                    r.draw(Widget.whitePixel(), x, g.valueLabel.y, g.spacing, g.boundsHeight+g.boundsY-g.valueLabel.y);
                    x += row.height+g.spacing;
                }
            }
        }

        float y = -offsetX;
        // Visible header cells are recomputed only when the horizontal scroll has moved since the
        // last frame.
        if(y != columns.scrollOffset)
        {
            columns.scrollOffset = y;
            columns.updateVisibleCells(y);
        }

        // draw route labels
        columns.draw(r, parentAlpha);

        m = r.nextSlot();
        {
            // This slot spans the full width, label column included, and scrolls vertically only,
            // so horizontal lines stay aligned with their labels.
            m.clip(
                (int) boundsX,
                Math.round(scissorTop), (int) boundsWidth,
                (int) (boundsHeight-columns.boundsHeight));
            transform.setTranslation(0, offsetY, 0);
            m.setTransform(transform);
            m.apply();
            {
                // draw the horizontal grid lines
                RouteSegment g = grid;
                float lineY = g.label.y;
                r.setColor(g.config.borderColor);
                // One line per row, g.index in all, starting at label.y and stepping
                // baseWidth+spacing.
                for(int i = 0; i < g.index; i++)
                {
                    r.draw(Widget.whitePixel(), g.label.x, lineY, g.totalWidth+g.label.width, g.spacing);
                    lineY += g.baseWidth+g.spacing;
                }
            }
        }
        headers.draw(r, parentAlpha);
        // draw selectors
        m = r.nextSlot();
        {
            // Selectors scroll both ways; horizontally they are clipped like the cells, and the
            // header height is taken off the clip height.
            transform.setTranslation(offsetX, offsetY, 0);
            m.setTransform(transform);
            scissorLeft = (int) (labels.boundsX+labels.boundsWidth);
            scissorRight = (int) (boundsWidth-scissorLeft+boundsX);
            m.clip(scissorLeft, Math.round(scissorTop), scissorRight, (int) (boundsHeight-columns.boundsHeight));
        }
        m.apply();
        {
            rowPanel.draw(r, parentAlpha);
        }
        r.resetSlot();
        drawScrollbar(r);
    }

    private boolean isOverPanel(int x, int y)
    {
        // x and y are already shifted by the scroll offset; the header is tested at its own x so
        // only the touch's y matters, and the labels at their own y so only x matters.
        float gy = y+offsetY;
        float gx = x+offsetX;
        return columns.containsPoint(columns.boundsX, gy) ||
               labels.containsPoint(gx, labels.boundsY);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
        // A disabled grid consumes no touches.
        if(!enabled) { return false; }
        // The content is drawn moved by the scroll offset: the touch is read where the content
        // lies, as ElasticScroller hands touches to its children.
        screenX -= (int) offsetX;
        screenY -= (int) offsetY;

        // The header gets the middle of its band as y, whatever the touch's y was.
        if(isOverPanel(screenX, screenY))
        {
            // forward to the column header
            return columns.pointerDown(screenX,
                (int) (columns.boundsY+columns.boundsHeight*0.5f), pointer, button);
        }
        else
        {
            return rowPanel.pointerDown(screenX, screenY, pointer, button);
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
        if(!enabled) { return false; }
        screenX -= (int) offsetX;
        screenY -= (int) offsetY;

        if(isOverPanel(screenX, screenY))
        {
            // forward to the column header
            return columns.pointerDragged(screenX,
                (int) (columns.boundsY+columns.boundsHeight*0.5f), pointer);
        }
        else
        {
            return rowPanel.pointerDragged(screenX, screenY, pointer);
        }
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        if(!enabled) { return false; }
        screenX -= (int) offsetX;
        screenY -= (int) offsetY;

        if(isOverPanel(screenX, screenY))
        {
            // forward to the column header
            return columns.pointerUp(screenX,
                (int) (columns.boundsY+columns.boundsHeight*0.5f), pointer, button);
        }
        else
        {
            return rowPanel.pointerUp(screenX, screenY, pointer, button);
        }
    }

    /**
     * A wrapper for the grouped entries
     */
    public static final class Rows
    {
        public final GroupList<SignalNode> source;
        /**
         * Built once in the constructor, one Row per group in iteration order; groups added to
         * source later get no Row.
         */
        public final List<Row> rows = new ArrayList<>();

        public Rows(GroupList<SignalNode> source)
        {
            this.source = source;

            NodeGroup<SignalNode> entry;
            for(Iterator<NodeGroup<SignalNode>> typeIt = source.iterator(); typeIt.hasNext(); )
            {
                entry = typeIt.next();
                rows.add(new Row(entry));
            }
        }
    }

    /**
     * Wrapper for a row entry
     */
    public static final class Row
    {
        public float height;
        /**
         * offset and extent give the row's horizontal position and width in the header and are
         * used to scroll it into view; height is the horizontal step between its cells in draw.
         */
        public float offset, extent;
        public boolean expanded = false;
        public final NodeGroup<SignalNode> entry;

        public Row(NodeGroup<SignalNode> entry)
        {
            this.entry = entry;
        }

        public int count()
        {
            // An expanded row counts as one cell, a collapsed row as one per node.
            return expanded ? 1 : entry.nodes.size();
        }
    }
}
