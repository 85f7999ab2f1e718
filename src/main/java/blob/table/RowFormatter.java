package blob.table;

/**
 * Gives the cell texts of the row an item is shown in, one per column.
 */
public interface RowFormatter<T> {
    String[] get(T item);
}
