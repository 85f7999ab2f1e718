/*
 * A List with a name, a ListLoader and registration of edit listeners.
 */
package blob.model2;

import java.util.List;

public interface EditableList<T> extends List<T> {
   String getName();

   ListLoader<T> getTableModel();

   void addEditListener(ListEditListener<T> listener);

   void removeEditListener(ListEditListener<T> listener);
}
