package blob.adj;

/**
 * The column a table is sorted by and its direction.
 */
public final class SortState {
    public final int column;
    public final boolean ascending;

    public SortState(int column, boolean ascending) {
        this.column = column;
        this.ascending = ascending;
    }
}
