package blob.table;

import blob.clrouting.Dimens;
import blob.collections.Indexed;
import blob.columns.TableRow;
import blob.effect.Effect;
import blob.menu.ConfirmDialog;
import blob.menu.Handles;
import blob.model.NamedItem;
import blob.model2.ValueModel;
import blob.rowdata.RowMapper;
import blob.rows.Row;
import blob.stage.ScreenManager;
import blob.storage.StorageException;
import blob.toast.Toast;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Rows of the items a source loads, each shown by a row that the adapter's row factory makes. A
 * row touched is handed to the source as a click, a secondary press opens the source's menu for
 * it, and a touch on the title band sorts by that column.
 */
public class DataTable<T> extends Effect {
    public final Adapter<T> adapter = new Adapter<>();
    private final Column[] columns;
    private final Source<T> source;
    private final List<Row<Indexed<T>>> rows = new ArrayList<>();
    private final List<TableRow> rowViews = new ArrayList<>();
    private final float rowHeight = Dimens.lineHeight * 2f;
    private final float headerHeight = Dimens.lineHeight;
    private int selectedIndex = -1;

    public DataTable(ScreenManager context, List<Column> columns, Source<T> source) {
        super(context);
        this.columns = columns.toArray(new Column[0]);
        this.source = source;
    }

    /**
     * Loads the items again and shows those the source accepts; a failed load is shown as a
     * toast and leaves the table empty.
     */
    public void refresh() {
        clearRows();
        List<Indexed<T>> items;
        try {
            items = source.loadItems();
        } catch (StorageException e) {
            Toast.show(context, e.getMessage(), 0);
            onBoundsChanged();
            return;
        }
        RowMapper<Indexed<T>, Indexed<T>> mapper = source.rowMapper();
        for (Indexed<T> item : items) {
            if (source.matches(item)) {
                rows.add(mapper.map(item));
            }
        }
        if (adapter.sortColumn >= 0) {
            Comparator<Row<Indexed<T>>> order = source.comparator(adapter.sortColumn, adapter.descending);
            rows.sort(adapter.descending ? order.reversed() : order);
        }
        for (Row<Indexed<T>> row : rows) {
            TableRow view = adapter.rowFactory.createRow(context, 0, columns);
            view.bind(row.cells, row);
            rowViews.add(view);
            addChild(view);
        }
        selectedIndex = source.selectedIndex(items);
        onBoundsChanged();
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    private void clearRows() {
        for (TableRow view : rowViews) {
            removeChild(view);
            view.dispose();
        }
        rowViews.clear();
        rows.clear();
    }

    @Override
    public void onBoundsChanged() {
        float top = boundsY + headerHeight;
        for (TableRow view : rowViews) {
            view.layout(boundsX, top, boundsWidth, rowHeight);
            top += rowHeight;
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!enabled || !isVisible() || !containsPoint(screenX, screenY)) {
            return false;
        }
        if (screenY < boundsY + headerHeight) {
            sortAt(screenX);
            return true;
        }
        for (int i = 0; i < rowViews.size(); i++) {
            if (rowViews.get(i).containsPoint(screenX, screenY)) {
                selectedIndex = i;
                Indexed<T> item = rows.get(i).value;
                if (button == 1) {
                    showMenu(item);
                } else {
                    source.onItemClick((NamedItem) item.value());
                }
                return true;
            }
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    private void showMenu(Indexed<T> item) {
        new ConfirmDialog(context, source.contextMenu(item), (action, widget) -> source.onItemMenu(action, (NamedItem) item.value())).show();
    }

    private void sortAt(float x) {
        float total = 0f;
        for (Column c : columns) {
            total += c.weight;
        }
        float left = boundsX;
        for (int i = 0; i < columns.length; i++) {
            left += boundsWidth * columns[i].weight / total;
            if (x < left) {
                if (!columns[i].sortable) {
                    return;
                }
                adapter.descending = adapter.sortColumn == i && !adapter.descending;
                adapter.sortColumn = i;
                refresh();
                return;
            }
        }
    }

    @Override
    public void dispose() {
        clearRows();
        selectedIndex = -1;
    }

    /**
     * Makes the row widgets and holds the column the rows are sorted by.
     */
    public static final class Adapter<T> {
        public RowFactory rowFactory;
        public int sortColumn = -1;
        public boolean descending;

        /**
         * Orders rows by the text of the cell in the given column, ascending; the table reverses
         * the order of every column, its own and a source's, when sorting descending.
         */
        public Comparator<Row<Indexed<T>>> getComparator(int column, boolean descending) {
            return (a, b) -> text(a, column).compareToIgnoreCase(text(b, column));
        }

        private static String text(Row<?> row, int column) {
            ValueModel<String>[] cells = row.cells;
            if (cells == null || column >= cells.length || cells[column] == null) {
                return "";
            }
            Object value = cells[column].getValue();
            return value == null ? "" : value.toString();
        }
    }

    /**
     * Makes the widget that shows one row.
     */
    public interface RowFactory {
        TableRow createRow(ScreenManager context, int flags, Column[] columns);
    }

    /**
     * Where a table's items come from, and what happens when they are picked.
     */
    public interface Source<T> {
        /**
         * The position of the item to show selected among the loaded ones.
         */
        int selectedIndex(List<Indexed<T>> data);

        List<Indexed<T>> loadItems() throws StorageException;

        RowMapper<Indexed<T>, Indexed<T>> rowMapper();

        Handles contextMenu(Indexed<T> item);

        /**
         * Whether the item is shown.
         */
        boolean matches(Object item);

        Comparator<Row<Indexed<T>>> comparator(int column, boolean desc);

        void onItemMenu(int menuId, NamedItem item);

        void onItemClick(NamedItem item);
    }
}
