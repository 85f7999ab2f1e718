package blob.collections;

import blob.model2.EditableList;
import blob.model2.ListEditListener;

/**
 * The items of a source list that pass a filter, in source order. Follows every edit of the source;
 * {@link #refresh()} applies a changed filter.
 *
 * @param <T> The item type.
 */
public class FilteredList<T> extends ObservableList<T> implements ListEditListener<T>
{
  private final ObservableList<T> source;
  private final Filter<T> filter;

  public FilteredList(final ObservableList<T> source, final Filter<T> filter)
  {
    this.source = source;
    this.filter = filter;
    source.addListener(this);
    for (T item : source)
      if (filter.matches(item))
        super.add(item);
  }

  public final void refresh()
  {
    clear();
    for (T item : source)
      if (filter.matches(item))
        add(item);
  }

  @Override
  public final boolean acceptItem(final T item, final EditableList<T> list, final int index, final int count)
  {
    refresh();
    return true;
  }

  @Override
  public final void onReplace(final T oldItem, final T newItem, final EditableList<T> list, final int index)
  {
    refresh();
  }

  @Override
  public final void onRemove(final T item, final EditableList<T> list, final int index, final int count)
  {
    refresh();
  }

  /**
   * Decides which items of the source are shown.
   */
  public interface Filter<T>
  {
    boolean matches(T item);
  }
}
