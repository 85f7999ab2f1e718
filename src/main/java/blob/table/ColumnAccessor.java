package blob.table;

/**
 * Reads the value of one column from a row, for sorting by that column.
 */
public interface ColumnAccessor<R> {
    Object get(R row, int column);
}
