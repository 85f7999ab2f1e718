package blob.core;

/**
 * Receives a long click on an item of a list, with the index of the item.
 */
public interface ValueHolder<T>
{
	void onLongClick(int index, T item);
}
