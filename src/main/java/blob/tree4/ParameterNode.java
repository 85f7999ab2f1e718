/*
 * Defines a node of a parameter tree, covering naming, the attribute descriptor, value models,
 * parent and child links, path lookup, visiting and async work. Default methods derive label,
 * detail, model and descriptor from the required accessors. Other defaults walk up to the root
 * through parents and forward acquire and release requests up the parent chain. resolvePath
 * follows a dotted path one child name at a time.
 */
package blob.tree4;

import blob.mixer20.ChannelController;
import blob.mix.ChannelState;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.util.Functions.Visitor;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public interface ParameterNode extends TreeElement, Attributed {
  // common
  String getName();

  default String getLabel() {
    return getName();
  }

  default String label() {
    return getLabel();
  }

  /**
   * The kind of node its descriptor names, e.g. "peq" or "rf"; null where it names none.
   */
  default String getDetail() {
    return getAttributes().type;
  }

  /**
   * The node's value model.
   */
  default <T> ValueModel<T> model() {
    return getValueProperty();
  }

  default ParameterDef descriptor() {
    return getAttributes();
  }

  default String localize(String string) {
    return string;
  }

  @Override
  ParameterDef getAttributes();

  void setAttributes(ParameterDef parameters);

  String getPath();

  default void bind(ChannelController<?> context, ChannelState config) {
  }

  default void reset() {
  }

  default void acquire(int requests) {
    // A request of 1 stops here; any other is passed to the parent as -1, so a parent using this
    // default forwards -1 in turn.
    if (requests == 1) return;
    if (getParent() != null) {
      getParent().acquire(-1);
    }
  }

  default void release(int requests) {
    // Unlike acquire, release passes the request on unchanged; 1 again stops here.
    if (requests == 1) return;
    if (getParent() != null) {
      getParent().release(requests);
    }
  }

  // model node
  List<ValueModel<?>> getProperties();

  <T> ValueModel<T> getProperty(TypedKey<T> id);

  <T> ValueModel<T> findProperty(String id);

  <T> ValueModel<T> getValueProperty();

  // tree
  default ParameterNode getRoot() {
    // The recursion ends at the node with no parent; RootNode overrides this to return itself.
    ControlBase parent = getParent();
    if (parent != null) {
      return parent.getRoot();
    }
    return this;
  }

  ControlBase getParent();

  void setParent(ControlBase parent);

  List<ParameterNode> getChildren();

  ParameterNode getChild(String name);

  ParameterNode findChild(String path);

  ParameterNode createChild(Object... arguments);

  default List<ParameterNode> resolvePath(String path) {
    // The chain holds the nodes found before the first missing name, e.g. "a.b.c" with b missing
    // gives [a]; an empty path gives an empty list.
    StringTokenizer tokenizer = new StringTokenizer(path, ".");
    ParameterNode node = this;
    List<ParameterNode> chain = new ArrayList<>();
    while (tokenizer.hasMoreTokens()) {
      node = node.getChild(tokenizer.nextToken());
      if (node != null) {
        chain.add(node);
      } else {
        return chain;
      }
    }
    return chain;
  }

  void visitAll(Visitor<Boolean, ParameterNode, String> visitor);

  void visitPath(Visitor<Boolean, ParameterNode, String> visitor, String validPath);

  void invalidate();

  void runAsync(Runnable task);
}
