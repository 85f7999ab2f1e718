package blob.rows;

import blob.model2.EditableList;
import blob.model2.ValueModel;
import java.util.List;

/** An editable list of rows, each of which exposes its cell values. */
public interface RowList<T> extends EditableList<T>, List<T>
{
  /**
   * Returns the cell values shown for the given row.
   */
  ValueModel<String>[] cellsOf(T row);

  /** Detach the source data model. */
  void detach();
}
