package blob.rows;

import java.util.Comparator;

/** Provides the comparators used to sort by a column. */
public interface ComparatorProvider<P>
{
  /** @return a new comparator for the given column index. */
  Comparator<P> getComparator(int column, boolean acceding);
}
