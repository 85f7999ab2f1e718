package blob.batching;

import blob.channel.Channel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one parameter on several channels, edited together: a change to the value of a
 * selected row is written to every other selected row.
 */
public final class BatchValues<T> {
    public final List<Row<T>> rows;
    private final List<ChangeListener<Object>> listeners = new ArrayList<>();
    private final List<ChangeListener<T>> valueListeners = new ArrayList<>();
    private boolean applying;

    public BatchValues(List<? extends Row<T>> rows) {
        this.rows = new ArrayList<>(rows);
        for (Row<T> row : this.rows) {
            ChangeListener<T> listener = (value, source) -> apply(row, value);
            valueListeners.add(listener);
            row.value().addListener(listener);
        }
    }

    private void apply(Row<T> changed, T value) {
        if (applying || !Boolean.TRUE.equals(changed.selected().getValue())) return;
        applying = true;
        try {
            for (Row<T> row : rows) {
                if (row != changed && Boolean.TRUE.equals(row.selected().getValue())) {
                    row.value().update(value, this);
                }
            }
        } finally {
            applying = false;
        }
        fireChanged(changed);
    }

    public void selectAll(boolean selected) {
        for (Row<T> row : rows) {
            row.selected().update(selected, this);
        }
        fireChanged(null);
    }

    public void addListener(ChangeListener<Object> listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener<Object> listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners that the values or the selection changed, with the row that changed, or
     * null for many.
     */
    public void fireChanged(Object row) {
        for (ChangeListener<Object> listener : new ArrayList<>(listeners)) {
            listener.dataChanged(row, this);
        }
    }

    /**
     * Stops following the rows' values.
     */
    public void release() {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).value().removeListener(valueListeners.get(i));
        }
        valueListeners.clear();
        listeners.clear();
    }

    /**
     * One channel's value and whether it takes part in the edit.
     */
    public interface Row<T> {
        Channel channel();

        ValueModel<T> value();

        ValueModel<Boolean> selected();
    }
}
