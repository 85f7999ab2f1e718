package blob.table;

/**
 * A column of a table: its title, whether rows can be sorted by it, and its share of the table's
 * width, kept between a minimum and a maximum width.
 */
public final class Column {
    public final String title;
    public final boolean sortable;
    public final float weight;
    public float minWidth = 0f;
    public float maxWidth = Float.MAX_VALUE;
    public float gap;
    public float itemHeight;

    public Column(String title) {
        this(title, false, 1f);
    }

    public Column(String title, boolean sortable, float weight) {
        this.title = title;
        this.sortable = sortable;
        this.weight = weight;
    }

    public Column minWidth(float minWidth) {
        this.minWidth = minWidth;
        return this;
    }

    /**
     * A fixed width.
     */
    public Column width(float width) {
        this.minWidth = width;
        this.maxWidth = width;
        return this;
    }
}
