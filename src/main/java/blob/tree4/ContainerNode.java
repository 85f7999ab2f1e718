/*
 * Declares a tree node that holds children and attributes: lookup and creation by id, typed access
 * by key, and attaching with or without validation.
 */
package blob.tree4;

import blob.model2.ValueModel;
import blob.params.ParameterDef;

public interface ContainerNode extends ParameterNode {
  // contained
  ControlBase findNode(String id);

  ControlBase createNode(String id);

  <T extends ContainerNode> T getTypedNode(TypedKey<T> key);

  ParameterDef setAttribute(String name, ValueModel<?> value);

  <T> ParameterDef setTypedAttribute(TypedKey<T> key, ValueModel<T> value);

  void attach(ParameterNode node, boolean validate);
}
