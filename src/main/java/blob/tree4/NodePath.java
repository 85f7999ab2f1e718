package blob.tree4;

/**
 * Builds node paths, whose parts are joined with dots as in {@link ControlBase#getPath()}.
 */
public final class NodePath {
  private NodePath() {
  }

  /**
   * Empty and null parts add nothing, so of("", "rack", 2) gives "rack.2".
   */
  public static String of(Object... parts) {
    StringBuilder path = new StringBuilder();
    for (Object part : parts) {
      if (part == null) {
        continue;
      }
      String text = String.valueOf(part);
      if (text.isEmpty()) {
        continue;
      }
      if (path.length() > 0) {
        path.append('.');
      }
      path.append(text);
    }
    return path.toString();
  }
}
