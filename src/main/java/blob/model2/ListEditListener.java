/*
 * EditableList edit hooks: a boolean acceptItem check, replace and remove notices, and an onChange
 * that defaults to doing nothing.
 */
package blob.model2;

import blob.collections.ObservableList;

public interface ListEditListener<T> {
   boolean acceptItem(T item, EditableList<T> list, int index, int count);

   void onReplace(T oldItem, T newItem, EditableList<T> list, int index);

   void onRemove(T item, EditableList<T> list, int index, int count);

   default void onChange(ObservableList list, int start, int end) {
   }
}
