package blob.tree4;

/**
 * An element of the node tree, found by its path from the root.
 */
public interface TreeElement {
  String getPath();
}
