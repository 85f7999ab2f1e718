package blob.tree4;

/**
 * Menu icon names, and the joining of node names into a dotted parameter path.
 */
public final class Icons {
  public static final String NONE = null;
  public static final String EMPTY = "";

  private Icons() {
  }

  /**
   * Joins the parts with dots, each as its text, so ("mix", "sends", 3, key) gives
   * "mix.sends.3.on" for a key named "on".
   */
  public static String join(Object... parts) {
    StringBuilder path = new StringBuilder();
    for (Object part : parts) {
      if (path.length() > 0) {
        path.append('.');
      }
      path.append(part);
    }
    return path.toString();
  }

  /**
   * The dotted path of the parts; the same as {@link #join(Object...)}.
   */
  public static String path(Object... parts) {
    return join(parts);
  }

  /**
   * The path of the second key under the first, by their names, as "defaultId.fallback".
   */
  public static String resolve(TypedKey<?> key, TypedKey<?> child) {
    return join(key.name, child.name);
  }

  /**
   * The path of a key within its group, as "channel.fader".
   */
  public static String key(Object group, Object key) {
    return join(group, key);
  }

  /**
   * The dotted path of the parts, a key given by its name; the same as {@link #join(Object...)}.
   */
  public static String of(Object... parts) {
    return join(parts);
  }

  /**
   * The dotted path of the parts; the same as {@link #join(Object...)}.
   */
  public static String build(Object... parts) {
    return join(parts);
  }
}
