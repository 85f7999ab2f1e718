package blob.table;

import blob.stage.ScreenManager;

/**
 * A table whose rows show every cell as text, one label per column.
 */
public class DefaultTableWidget<R> extends Table<R> {
    public DefaultTableWidget(ScreenManager context) {
        super(context);
    }
}
