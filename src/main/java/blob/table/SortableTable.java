package blob.table;

import blob.stage.ScreenManager;

/**
 * A table whose rows can be sorted by touching the title of a sortable column.
 */
public class SortableTable<R> extends Table<R> {

    public SortableTable(ScreenManager context) {
        super(context);
        sortable = true;
    }
}
