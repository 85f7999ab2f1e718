package blob.rows;

import blob.model2.ValueModel;

/** A single row of a {@link RowList}. */
public final class Row<T>
{
  /** The value represented by this row. */
  public T value;

  /** The cell values of this row. */
  public ValueModel<String>[] cells;
}
