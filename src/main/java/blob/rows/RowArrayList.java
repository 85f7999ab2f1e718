package blob.rows;

import blob.model2.ListEditListener;
import blob.model2.ListLoader;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import java.util.ArrayList;

/**
 * A row list backed by an {@link ArrayList}, without a source list;
 * edit listeners are ignored.
 *
 * @param <T> The bound model type, one Row per value.
 */
public class RowArrayList<T> extends ArrayList<Row<T>> implements RowList<Row<T>>
{
  public final void addRow(final T value, final String... values)
  {
    add(createRow(value, values));
  }

  /**
   * Creates one string cell per value; with no values the row has an empty cell array.
   */
  @SuppressWarnings("unchecked")
  public static <T> Row<T> createRow(final T value, final String... values)
  {
    Row<T> row = new Row<>();
    row.value = value;
    row.cells = new ValueModel[values.length];
    for (int i = 0; i < values.length; i++)
      row.cells[i] = ParamFactory.create(values[i]);
    return row;
  }

  @Override
  public void addEditListener(final ListEditListener listener)
  {
    // won't need updates
  }

  @Override
  public void removeEditListener(final ListEditListener listener)
  {
    // won't need updates
  }

  @Override
  public final ValueModel<String>[] cellsOf(final Row<T> value)
  {
    // Returns the row's own array, not a copy, so changes to it show in the row.
    return value.cells;
  }

  @Override
  public void detach()
  {
    // nothing to detach
  }

  /**
   * No source list exists, so there is no table model or name.
   */
  @Override
  public final ListLoader<Row<T>> getTableModel()
  {
    return null;
  }

  @Override
  public final String getName()
  {
    return null;
  }
}
