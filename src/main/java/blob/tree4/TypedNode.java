/*
 * Group node that registers each attached node with its fixed class before attaching it.
 */
package blob.tree4;

public class TypedNode<T> extends ParamGroup {
  private final Class<T> nodeClass;

  public TypedNode(Class<T> nodeClass) {
    this.nodeClass = nodeClass;
  }

  @Override
  public final void attach(ParameterNode node, boolean validate) {
    registerClass(nodeClass, node);
    super.attach(node, validate);
  }
}
