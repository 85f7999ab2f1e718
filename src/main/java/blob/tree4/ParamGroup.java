package blob.tree4;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain group of parameter nodes. A node registered under a class is found by a typed lookup
 * for that class before the children are searched by name.
 */
public class ParamGroup extends ControlBase {
  private final Map<Class<?>, ParameterNode> typedNodes = new HashMap<>();

  public ParamGroup() {
  }

  /**
   * A child without a name is listed under its position in the group.
   */
  @Override
  public void attach(ParameterNode node, boolean validate) {
    if (node.getName() == null) {
      synchronized (this) {
        node.getAttributes().id = String.valueOf(children.size());
      }
    }
    super.attach(node, validate);
  }

  protected final void registerClass(Class<?> nodeClass, ParameterNode node) {
    synchronized (this) {
      typedNodes.put(nodeClass, node);
    }
  }

  @Override
  public <T extends ContainerNode> T getTypedNode(TypedKey<T> key) {
    ParameterNode node;
    synchronized (this) {
      node = typedNodes.get(key.type);
    }
    if (key.type.isInstance(node)) {
      return key.type.cast(node);
    }
    return super.getTypedNode(key);
  }
}
