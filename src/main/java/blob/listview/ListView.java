package blob.listview;

import blob.actions.ValuePanel;
import blob.model2.ValueModel;
import blob.rows.RowMatcher;
import blob.stage.ScreenManager;
import blob.table.Column;
import blob.table.SelectionListener;
import blob.table.Table;
import blob.tabs.Tab;

import java.util.function.Consumer;

/**
 * A table whose columns are named by tabs and whose rows show their cells as text. A row touched
 * is told to the selection listener; in mode 0 a touch on the row already selected opens it
 * instead.
 */
public class ListView<R> extends Table<R> {
    public SelectionListener<R> selectionListener;
    public Consumer<R> opener;
    public int mode;

    public ListView(ScreenManager context) {
        super(context);
        rowFactory = (parent, bigColumn, columns) -> new ValuePanel<>(parent, bigColumn);
        sortable = true;
    }

    /**
     * One sortable column for each tab, titled by it.
     */
    public void setItems(Tab[] tabs) {
        Column[] columns = new Column[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            columns[i] = new Column(tabs[i].title, true, 1f);
        }
        setColumns(columns);
    }

    /**
     * Keeps the selected row the one that the matcher accepts for the model's value.
     */
    public void setMatcher(ValueModel<Integer> model, RowMatcher<R> matcher) {
        bindSelection(model, matcher);
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        final int before = getSelectedIndex();
        listener = (index, item) -> {
            if (mode == 0 && opener != null && getSelectedIndex() == before) opener.accept(item);
            else if (selectionListener != null) selectionListener.onItemSelected(index, item);
        };
        return super.touchDown(screenX, screenY, pointer, button);
    }
}
