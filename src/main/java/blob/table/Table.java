package blob.table;

import blob.act.TextLabel;
import blob.actions.ValuePanel;
import blob.chart.BasePanel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.rows.ComparatorProvider;
import blob.rows.RowFactory;
import blob.rows.RowList;
import blob.rows.RowMatcher;
import blob.stage.ScreenManager;
import blob.touch.LongPressTimer;
import blob.widget.Widget;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of cells under column titles, the first row at the top: each row is a panel made by the row
 * factory; a row touched is selected and told to the listener as action 0, a second press within
 * 500 ms of the first is told as a long press of the selected row ({@link LongPressTimer}), and a
 * touch on the title of a sortable column sorts by it.
 */
public class Table<R> extends Effect {
    /**
     * The listener of the rows under the name some screens set it by; {@link #listener} goes first.
     */
    public SelectionListener<? super R> owner;
    /**
     * Makes the panel of a row; unless set, a panel that shows every cell as text, one label per column.
     */
    public RowFactory<R> rowFactory = (parent, bigColumn, columns) -> {
        ValuePanel<R> row = new ValuePanel<>(parent, bigColumn);
        for (int i = 0; i < columns.length; i++) {
            row.addChild(new TextLabel(parent, ""));
        }
        return row;
    };
    public SelectionListener<R> listener;
    public ComparatorProvider<R> comparatorFactory;
    public boolean sortable;
    private Column[] columns = new Column[0];
    private RowList<R> rows;
    private final List<BasePanel<?, R>> rowViews = new ArrayList<>();
    private final List<TextLabel> titles = new ArrayList<>();
    private float rowHeight = Dimens.lineHeight * 2f;
    private float headerHeight = Dimens.lineHeight;
    private float scrollY;
    private int selectedIndex = -1;
    private ValueModel<Integer> selectionModel;
    private ChangeListener<Integer> selectionListener;
    public int sortColumn = -1;
    public boolean sortAscending = true;
    private final LongPressTimer longPress = new LongPressTimer((what, timer) -> {
        final SelectionListener<? super R> to = listener != null ? listener : owner;
        if (to != null && selectedIndex >= 0)
            to.onItemLongPress(0, rows.get(selectedIndex));
    });

    public Table(ScreenManager context) {
        super(context);
    }

    public void setColumns(Column[] columns) {
        this.columns = columns;
        titles.clear();
        for (Column column : columns)
            titles.add(new TextLabel(context, column.title));
        if (rows != null)
            setRows(rows);
    }

    public final void setRowHeight(float height) {
        rowHeight = height;
        onBoundsChanged();
    }

    public final void setHeaderHeight(float height) {
        headerHeight = height;
        onBoundsChanged();
    }

    /**
     * Shows the given rows, one panel each; the panels of the rows shown before are disposed.
     */
    public void setRows(RowList<R> rows) {
        if (this.rows != null)
            this.rows.removeEditListener(edits);
        this.rows = rows;
        rows.addEditListener(edits);
        selectedIndex = -1;
        scrollY = 0f;
        if (sortColumn >= 0)
            rows.sort(comparator(sortColumn, !sortAscending));
        showRows();
        onBoundsChanged();
    }

    /**
     * Follows the edits of the row list, which it tells on the main thread: a row inserted, replaced
     * or removed there is so here, the scroll and the selected row kept; a bulk insert, told with no
     * row, shows the rows again.
     */
    private final ListEditListener<R> edits = new ListEditListener<R>() {
        @Override
        public boolean acceptItem(R item, EditableList<R> list, int index, int count) {
            final int at = item == null ? index : rows.indexOf(item);
            if (item == null)
                showRows();
            else
                addView(at);
            if (selectedIndex >= at)
                selectedIndex += item == null ? count : 1;
            edited();
            return true;
        }

        @Override
        public void onReplace(R oldItem, R newItem, EditableList<R> list, int index) {
            final int at = rows.indexOf(newItem);
            removeView(at);
            addView(at);
            edited();
        }

        @Override
        public void onRemove(R item, EditableList<R> list, int index, int count) {
            for (int i = index + count - 1; i >= index; i--)
                removeView(i);
            if (selectedIndex >= index + count)
                selectedIndex -= count;
            else if (selectedIndex >= index)
                selectedIndex = -1;
            edited();
        }
    };

    private void showRows() {
        clearRows();
        for (int i = 0; i < rows.size(); i++)
            addView(i);
    }

    private void addView(int index) {
        int big = 0;
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].weight > columns[big].weight)
                big = i;
        }
        final R row = rows.get(index);
        final BasePanel<?, R> view = rowFactory.createRow(context, big, columns);
        view.bindRow(rows.cellsOf(row), row);
        rowViews.add(index, view);
        addChild(view);
        children.remove(view);
        children.add(index, view);
    }

    private void removeView(int index) {
        final BasePanel<?, R> view = rowViews.remove(index);
        removeChild(view);
        view.dispose();
    }

    private void edited() {
        if (scrollY > 0f)
            scrolled(0f, 0f);
        else
            onBoundsChanged();
    }

    private void clearRows() {
        for (BasePanel<?, R> view : rowViews) {
            removeChild(view);
            view.dispose();
        }
        rowViews.clear();
    }

    /**
     * Orders rows by the text of the cell in the given column, ascending; the table reverses the
     * order of every column, its own and a comparator factory's, when sorting descending.
     */
    public Comparator<R> getComparator(int column, boolean descending) {
        return (a, b) -> text(a, column).compareToIgnoreCase(text(b, column));
    }

    private String text(R row, int column) {
        final ValueModel<String>[] cells = rows.cellsOf(row);
        if (cells == null || column >= cells.length || cells[column] == null)
            return "";
        final String s = cells[column].getValue();
        return s == null ? "" : s;
    }

    private Comparator<R> comparator(int column, boolean descending) {
        final Comparator<R> order = comparatorFactory != null
                ? comparatorFactory.getComparator(column, descending)
                : getComparator(column, descending);
        return descending ? order.reversed() : order;
    }

    /**
     * Selects the first row that the matcher accepts for the value; none when no row matches.
     */
    public final void selectWhere(int value, RowMatcher<R> matcher) {
        selectedIndex = -1;
        if (rows == null)
            return;
        for (int i = 0; i < rows.size(); i++) {
            if (matcher.matches(rows.get(i), value)) {
                selectedIndex = i;
                return;
            }
        }
    }

    /**
     * Keeps the selected row the one that the matcher accepts for the model's value, now and each
     * time the value changes; the table stops following the model when it is disposed.
     */
    public final void bindSelection(ValueModel<Integer> model, RowMatcher<R> matcher) {
        if (selectionModel != null)
            selectionModel.removeListener(selectionListener);
        selectionModel = model;
        selectionListener = (value, source) -> selectWhere(value, matcher);
        model.addListener(selectionListener);
        selectWhere(model.getValue(), matcher);
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Each column's share of the width by weight, kept between its minimum and maximum width; the
     * columns kept at a bound leave the rest of the width to the others.
     */
    private float[] columnWidths() {
        final float[] widths = new float[columns.length];
        final boolean[] kept = new boolean[columns.length];
        float rest = boundsWidth;
        float total = 0f;
        for (Column c : columns)
            total += c.weight;
        for (boolean again = true; again; ) {
            again = false;
            for (int i = 0; i < columns.length; i++) {
                if (kept[i])
                    continue;
                widths[i] = total > 0f ? rest * columns[i].weight / total : 0f;
                final float bounded = Math.max(columns[i].minWidth, Math.min(columns[i].maxWidth, widths[i]));
                if (bounded != widths[i]) {
                    widths[i] = bounded;
                    kept[i] = true;
                    rest -= bounded;
                    total -= columns[i].weight;
                    again = true;
                }
            }
        }
        return widths;
    }

    private void layoutCells(List<? extends Widget> cells, float[] widths, float y, float height) {
        float x = boundsX;
        for (int i = 0; i < widths.length && i < cells.size(); i++) {
            cells.get(i).layout(x, y, widths[i], height);
            x += widths[i];
        }
    }

    /**
     * Lays the rows out under the header, moved by the scroll; a row outside the table is hidden, so
     * it neither draws nor takes a tap there.
     */
    @Override
    public void onBoundsChanged() {
        final float[] widths = columnWidths();
        layoutCells(titles, widths, boundsY, headerHeight);
        float top = boundsY + headerHeight - scrollY;
        for (BasePanel<?, R> view : rowViews) {
            view.layout(boundsX, top, boundsWidth, rowHeight);
            layoutCells(((Effect) view).children, widths, top, rowHeight);
            top += rowHeight;
            view.setVisible(view.boundsY >= boundsY + headerHeight && view.boundsY + view.boundsHeight <= boundsY + boundsHeight + 1f);
        }
    }

    /**
     * Moves the rows by a row a wheel step while they reach past the table; at their end the step is
     * left to the widgets around it.
     */
    @Override
    public boolean scrolled(float amountX, float amountY) {
        final float max = Math.max(0f, rowViews.size() * rowHeight - (boundsHeight - headerHeight));
        if (max <= 0f && scrollY <= 0f) return false;
        final float was = scrollY;
        scrollY = Math.max(0f, Math.min(scrollY + amountY * rowHeight, max));
        onBoundsChanged();
        return scrollY != was;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        super.draw(renderer, parentAlpha);
        if (isVisible() && enabled)
            for (TextLabel title : titles)
                title.draw(renderer, parentAlpha);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY))
            return false;
        longPress.isDoubleTap();
        if (screenY < boundsY + headerHeight) {
            sortAt(screenX);
            return true;
        }
        for (int i = 0; i < rowViews.size(); i++) {
            if (rowViews.get(i).isVisible() && rowViews.get(i).containsPoint(screenX, screenY)) {
                selectedIndex = i;
                final SelectionListener<? super R> to = listener != null ? listener : owner;
                if (to != null)
                    to.onItemSelected(0, rows.get(i));
                break;
            }
        }
        return super.touchDown(screenX, screenY, pointer, button) || selectedIndex >= 0;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        longPress.confirmLongPress();
        return super.touchUp(screenX, screenY, pointer, button);
    }

    private void sortAt(float x) {
        if (!sortable || rows == null || columns.length == 0)
            return;
        final float[] widths = columnWidths();
        float left = boundsX;
        for (int i = 0; i < columns.length; i++) {
            left += widths[i];
            if (x < left) {
                if (!columns[i].sortable)
                    return;
                sortAscending = sortColumn != i || !sortAscending;
                sortColumn = i;
                setRows(rows);
                return;
            }
        }
    }

    @Override
    public void dispose() {
        clearRows();
        if (rows != null) {
            rows.removeEditListener(edits);
            rows.detach();
            rows = null;
        }
        selectedIndex = -1;
        if (selectionModel != null) {
            selectionModel.removeListener(selectionListener);
            selectionModel = null;
        }
    }
}
