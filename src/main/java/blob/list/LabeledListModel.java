package blob.list;

import blob.aqo.MainThreadTask;
import blob.model2.ListEditListener;
import blob.rows.Row;
import blob.rows.RowArrayList;
import blob.value.ValueSource;

import java.util.List;

/**
 * Rows of labels for the values of a source, one row a value: a value inserted, replaced or
 * removed there is inserted, replaced or removed here at the place the source gives, on the main
 * thread, and the edit listener hears of it.
 */
public abstract class LabeledListModel<T> extends RowArrayList<T> implements ValueSource.Listener<T> {
    private ValueSource<T> source;
    private ListEditListener<Row<T>> listener;

    /**
     * The row that shows the value.
     */
    public abstract Row<T> rowFor(T value);

    /**
     * Follows the source from now on, after adding a row for each value it holds.
     */
    public final void attach(ValueSource<T> source) {
        this.source = source;
        source.addListener(this);
        List<T> values = source.getValues();
        for (int i = 0; i < values.size(); i++) {
            onInserted(values.get(i), source, i, 1);
        }
    }

    @Override
    public void onInserted(T value, ValueSource source, int index, int count) {
        new MainThreadTask(() -> {
            Row<T> row = rowFor(value);
            add(index, row);
            if (listener != null) {
                listener.acceptItem(row, this, index, 1);
            }
        }).runOrPost();
    }

    @Override
    public void onReplaced(T value, T replacement, ValueSource source, int index) {
        new MainThreadTask(() -> {
            Row<T> row = rowFor(replacement);
            Row<T> old = set(index, row);
            if (listener != null) {
                listener.onReplace(old, row, this, index);
            }
        }).runOrPost();
    }

    @Override
    public boolean onRemoved(T value, ValueSource source, int index, int count) {
        if (index >= size()) {
            return false;
        }
        new MainThreadTask(() -> {
            Row<T> row = remove(index);
            if (listener != null) {
                listener.onRemove(row, this, index, 1);
            }
        }).runOrPost();
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void addEditListener(ListEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeEditListener(ListEditListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public void detach() {
        if (source != null) {
            source.removeListener(this);
            source = null;
        }
    }
}
