package blob.rowdata;

import blob.rows.Row;

/**
 * Turns a loaded item into the table row that shows it.
 *
 * @param <I> The type of the loaded items.
 * @param <V> The type of the item a row holds.
 */
public interface RowMapper<I, V> {
    Row<V> map(Object item);
}
