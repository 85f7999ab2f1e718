package blob.adj;

import blob.rows.RowList;
import blob.stage.ScreenManager;
import blob.table.Table;

/**
 * A table whose rows come from a row adapter; a negative item height keeps the default row
 * height.
 */
public abstract class ListTable<R> extends Table<R> {

    protected ListTable(ScreenManager context) {
        super(context);
    }

    public final void setItemHeight(float height) {
        if (height > 0f) setRowHeight(height);
    }

    public final void setRowAdapter(RowList<R> rows) {
        setRows(rows);
    }
}
