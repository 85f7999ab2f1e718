package blob.tree4;

/**
 * Told when a value under a node changes: the node, the property name and the new value.
 */
public interface ValueListener {
  void onValueChanged(ParameterNode node, String property, Object value);
}
