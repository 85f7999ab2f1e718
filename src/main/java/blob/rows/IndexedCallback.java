package blob.rows;

/**
 * Callback taking an index together with the value it belongs to.
 */
public interface IndexedCallback<P>
{
  /** Receives the selected index and the associated value. */
  void accept(int selectedIndex, P value);
}
