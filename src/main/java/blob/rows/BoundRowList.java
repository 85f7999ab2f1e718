package blob.rows;

import blob.aqo.MainThreadTask;
import blob.model2.EditableList;
import blob.model2.ListEditListener;

/**
 * A row list that mirrors an editable source list: every source item is
 * turned into a {@link Row}, and edits of the source are applied on the
 * main thread and passed on to the attached listener.
 */
public abstract class BoundRowList<T, L> extends RowArrayList<T>
  implements ListEditListener<L>
{
  protected EditableList<L> source;
  protected ListEditListener<Row<T>> listener;

  /**
   * Registers as edit listener before copying the existing items; rows whose conversion returns
   * null are skipped here.
   */
  public final void bindSource(final EditableList<L> source)
  {
    this.source = source;
    source.addEditListener(this);

    for (int i = 0; i < source.size(); i++)
    {
      Row row = toRow(source.get(i));
      if (row != null)
        add(row);
    }
  }

  public abstract Row<T> toRow(L value);

  @Override
  public final void detach()
  {
    super.detach();
    if (source != null)
      source.removeEditListener(this);
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean acceptItem(final L value, final EditableList<L> source,
                            final int position, final int count)
  {
    // Runs inline when already on the main thread, otherwise posted, so the row list only changes
    // on the main thread.
    new MainThreadTask(() ->
    {
      // A bulk insert re-reads the items from the bound source by position instead of using the
      // single value, and reports the range with no row.
      if (count > 1)
      {
        for (int i=position; i<position+count; i++)
          add(toRow(BoundRowList.this.source.get(i)));
        if (listener != null)
          listener.acceptItem(null, null, position, count);
        return;
      }

      Row<T> row = toRow(value);
      add(position, row);
      if (listener != null)
        listener.acceptItem(row, null, position, count);
    }).runOrPost();

    // Always returns false, even though the row is added later.
    return false;
  }

  @Override
  public void onReplace(final L oldValue, final L newValue,
                        final EditableList<L> source, final int position)
  {
    new MainThreadTask(() ->
    {
      Row<T> row = toRow(newValue);
      Row<T> old = set(position, row);
      if (listener != null)
        listener.onReplace(old, row, null, position);
    }).runOrPost();
  }

  @Override
  public void onRemove(final L oldValue, final EditableList<L> source,
                       final int position, final int count)
  {
    new MainThreadTask(() ->
    {
      // A removal reaching past the current rows is ignored; checked on the main thread, after
      // any insert posted before it, so rows are never removed out of range.
      if (position + count > size())
        return;

      // Removes from the highest index down so the lower positions stay valid; the listener gets
      // one single-row removal per row.
      for (int i=count-1; i>=0; i--)
      {
        Row<T> row = remove(position+i);
        if (listener != null)
          listener.onRemove(row, null,  position+i, 1);
      }
    }).runOrPost();
  }

  @Override
  public final void addEditListener(final ListEditListener listener)
  {
    // Only one listener is held; a new one replaces the previous.
    this.listener = listener;
  }

  @Override
  public final void removeEditListener(final ListEditListener listener)
  {
    // Clears the listener whichever one is passed.
    this.listener = null;
  }
}
