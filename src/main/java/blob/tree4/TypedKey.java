/*
 * Pairs a name with an optional class, so RootNode can look a child up by name and check its type;
 * a null type accepts any node. Factories build untyped, boxed scalar, container and TypedNode
 * keys. toString gives the name.
 */
package blob.tree4;

public final class TypedKey<T> {
  public final String name;
  public final Class<T> type;

  public TypedKey(String name, Class<T> type) {
    this.name = name;
    this.type = type;
  }

  /**
   * An untyped key makes RootNode.get return any node under the name.
   */
  public static <T> TypedKey<T> of(String name) {
    return new TypedKey<>(name, null);
  }

  public static <T> TypedKey<T> of(String name, Class<T> type) {
    return new TypedKey<>(name, type);
  }

  public static TypedKey<Boolean> booleanKey(String name) {
    return new TypedKey<>(name, Boolean.class);
  }

  public static TypedKey<Integer> intKey(String name) {
    return new TypedKey<>(name, Integer.class);
  }

  public static TypedKey<Float> floatKey(String name) {
    return new TypedKey<>(name, Float.class);
  }

  public static TypedKey<String> stringKey(String name) {
    return new TypedKey<>(name, String.class);
  }

  public static <T extends ContainerNode> TypedKey<T> classKey(String name, Class<T> type) {
    return new TypedKey<>(name, type);
  }

  /**
   * Casts the raw TypedNode class to the parameterized type, so a check made with it cannot tell
   * TypedNode<A> from TypedNode<B>.
   */
  public static <T extends ContainerNode> TypedKey<TypedNode<T>> nodeKey(String name) {
    return new TypedKey<>(name, (Class<TypedNode<T>>) (Class<?>) TypedNode.class);
  }

  @Override
  public final String toString() {
    return name;
  }
}
