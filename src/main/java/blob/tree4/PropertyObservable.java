package blob.tree4;

/**
 * Tells registered listeners of value changes at or below a path.
 */
public interface PropertyObservable {
  void addListener(ValueListener target, String validPath);

  void removeListener(ValueListener target, String validPath);
}
