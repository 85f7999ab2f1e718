package blob.rows;

/** Decides whether a row stands for a selected value. */
public interface RowMatcher<T>
{
  /**
   * Returns true if the row matches the value.
   */
  boolean matches(T row, int value);
}
