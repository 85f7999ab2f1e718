package blob.table;

public final class Column {
}
