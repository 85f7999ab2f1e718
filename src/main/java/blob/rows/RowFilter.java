/*
 * Tests whether a value passes a filter, returning true on a match.
 */
package blob.rows;

public interface RowFilter<T>
{
  boolean matches(T o);
}
