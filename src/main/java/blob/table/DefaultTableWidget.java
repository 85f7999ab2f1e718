package blob.table;

import blob.act.TextLabel;
import blob.actions.ValuePanel;
import blob.stage.ScreenManager;

/**
 * A table whose rows show every cell as text, one label per column.
 */
public class DefaultTableWidget<R> extends Table<R> {
    public DefaultTableWidget(ScreenManager context) {
        super(context);
        rowFactory = (parent, bigColumn, columns) -> {
            ValuePanel<R> row = new ValuePanel<>(parent, bigColumn);
            for (int i = 0; i < columns.length; i++) {
                row.addChild(new TextLabel(parent, ""));
            }
            return row;
        };
    }
}
