package blob.band;

/**
 * The rows of a band table, in the order they are shown.
 */
public class RowGroup {
    private Row[] rows = new Row[0];

    public void setRows(Row[] rows) {
        this.rows = rows;
    }
}
