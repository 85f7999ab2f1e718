package blob.model2;

import blob.api.ApiException;
import blob.message.KeyValue;
import blob.config.ConfigList;
import blob.collections.ObservableList;

/**
 * Fills the list from config rows, overwriting items that exist and adding the rest.
 */
public abstract class ListLoader<T> {
   protected EditableList<T> list;

   public final void setFormat(ObservableList list) {
      this.list = list;
   }

   public abstract ConfigList getRowSource();

   /**
    * The list must already be set through setFormat, or this fails.
    */
   public void load(ConfigList rows, int startIndex) {
      for(int row = 0; row < rows.size(); ++row) {
         int target = startIndex + row;
         T item = this.createItem(rows, row, target);
         // Example: with size 3 and start 2, row 0 replaces item 2 and row 1 is added.
         if (target >= this.list.size()) {
            this.list.add(item);
         } else {
            this.list.set(target, item);
         }
      }

   }

   /**
    * The rows of the list, for callers that report a failure to read them.
    */
   public final ConfigList getRows() throws ApiException {
      return getRowSource();
   }

   /**
    * Loads the rows from the index on, for callers that report a failure to apply them.
    */
   public final void setFromConfig(ConfigList rows, int index) throws ApiException {
      load(rows, index);
   }

   protected abstract T createItem(ConfigList rows, int row, int target);

   public void setKeyValue(KeyValue keyValue) {
   }
}
