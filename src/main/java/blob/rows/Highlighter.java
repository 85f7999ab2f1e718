package blob.rows;

/** Decides whether a value is shown highlighted. */
public interface Highlighter<T>
{
  /**
   * Returns true if the value should be drawn highlighted; focused is passed through unchanged.
   */
  boolean highlight(T value, int focused);
}
