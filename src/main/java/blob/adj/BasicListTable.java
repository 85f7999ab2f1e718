package blob.adj;

import blob.actions.ValuePanel;
import blob.stage.ScreenManager;

/**
 * A list table that shows every cell of a row as text.
 */
public class BasicListTable<R> extends ListTable<R> {

    public BasicListTable(ScreenManager context) {
        super(context);
        rowFactory = (screens, bigColumn, columns) -> new ValuePanel<>(screens, bigColumn);
    }
}
