package blob.collections;

import blob.model2.EditableList;
import blob.model2.ListEditListener;
import blob.model2.ListLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * An array list that tells its listeners about every item added, replaced or removed. It has no
 * source table, so it has no table model or name.
 *
 * @param <T> The item type.
 */
public class ObservableList<T> extends ArrayList<T> implements EditableList<T>
{
  protected final List<ListEditListener<T>> listeners = new ArrayList<>();

  public ObservableList()
  {
  }

  public ObservableList(final int capacity)
  {
    super(capacity);
  }

  public void addListener(final ListEditListener<T> listener)
  {
    listeners.add(listener);
  }

  public void removeListener(final ListEditListener<T> listener)
  {
    listeners.remove(listener);
  }

  @Override
  public final void addEditListener(final ListEditListener<T> listener)
  {
    addListener(listener);
  }

  @Override
  public final void removeEditListener(final ListEditListener<T> listener)
  {
    removeListener(listener);
  }

  @Override
  public boolean add(final T item)
  {
    super.add(item);
    final int index = size() - 1;
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.acceptItem(item, this, index, 1);
    return true;
  }

  @Override
  public void add(final int index, final T item)
  {
    super.add(index, item);
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.acceptItem(item, this, index, 1);
  }

  @Override
  public boolean addAll(final Collection<? extends T> items)
  {
    final int start = size();
    if (!super.addAll(items))
      return false;
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.acceptItem(null, this, start, size() - start);
    return true;
  }

  @Override
  public T set(final int index, final T item)
  {
    final T old = super.set(index, item);
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.onReplace(old, item, this, index);
    return old;
  }

  @Override
  public T remove(final int index)
  {
    final T old = super.remove(index);
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.onRemove(old, this, index, 1);
    return old;
  }

  @Override
  public boolean remove(final Object item)
  {
    final int index = indexOf(item);
    if (index < 0)
      return false;
    remove(index);
    return true;
  }

  @Override
  public void clear()
  {
    final int count = size();
    if (count == 0)
      return;
    super.clear();
    for (ListEditListener<T> listener : new ArrayList<>(listeners))
      listener.onRemove(null, this, 0, count);
  }

  @Override
  public ListLoader<T> getTableModel()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return null;
  }
}
