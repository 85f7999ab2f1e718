package blob.tree4;

import blob.mixer20.ChannelController;
import blob.mix.ChannelState;
import blob.model2.ConstantModel;
import blob.model2.ValueModel;
import blob.params.ParameterDef;
import blob.util.Functions.Visitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * A tree node with named child nodes and named value properties. The node's name is the id of its
 * attributes; its own value is the property stored under the empty name. Registration, listener and
 * task requests go up to the parent, and the root handles them.
 */
public class ControlBase implements ContainerNode, PropertyObservable, blob.tree.ValueNode {
  protected ControlBase parent;
  protected final List<ParameterNode> children = new ArrayList<>();
  protected final Map<String, ValueModel<?>> properties = new LinkedHashMap<>();
  protected ParameterDef attributes = new ParameterDef();

  public ControlBase() {
  }

  public ControlBase(String id) {
    attributes.id = id;
  }

  @Override
  public String getName() {
    return attributes.id != null ? attributes.id : attributes.key;
  }

  /**
   * The label the node is shown under; its name where it has none.
   */
  public String getLabel() {
    return attributes.label != null ? attributes.label : getName();
  }

  @Override
  public ParameterDef getAttributes() {
    return attributes;
  }

  public ParameterDef attributes() {
    return attributes;
  }

  public ParameterDef descriptor() {
    return attributes;
  }

  /**
   * The node's attributes; the same as {@link #getAttributes()}.
   */
  public ParameterDef getInfo() {
    return attributes;
  }

  @Override
  public void setAttributes(ParameterDef parameters) {
    this.attributes = parameters;
  }

  @Override
  public String getPath() {
    if (parent == null) {
      return getName() == null ? "" : getName();
    }
    String parentPath = parent.getPath();
    return parentPath.isEmpty() ? getName() : parentPath + "." + getName();
  }

  @Override
  public void bind(ChannelController<?> context, ChannelState config) {
    for (ParameterNode child : getChildren()) {
      child.bind(context, config);
    }
  }

  // properties
  @Override
  public List<ValueModel<?>> getProperties() {
    synchronized (this) {
      return new ArrayList<>(properties.values());
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> ValueModel<T> getProperty(TypedKey<T> id) {
    return (ValueModel<T>) findProperty(id.name);
  }

  /**
   * The value under the key, the same as getProperty.
   */
  @Override
  public <T> ValueModel<T> getValue(TypedKey<T> key) {
    return getProperty(key);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T> ValueModel<T> findProperty(String id) {
    synchronized (this) {
      return (ValueModel<T>) properties.get(id);
    }
  }

  @Override
  public <T> ValueModel<T> getValueProperty() {
    return findProperty("");
  }

  @Override
  public ParameterDef setAttribute(String name, ValueModel<?> value) {
    synchronized (this) {
      properties.put(name, value);
    }
    if (name != null && name.isEmpty() && value != null) {
      attributes.apply();
    }
    if (name == null || name.isEmpty() || value == null) {
      return attributes;
    }
    // A named value is also the node's child under that name, whose own value it is.
    ParamLookup leaf = new ParamLookup(new ParameterDef(name), value);
    ParameterNode old = getChild(name);
    if (old == null) {
      attach(leaf, false);
    } else {
      replaceChild(old, leaf);
    }
    return leaf.getAttributes();
  }

  public ParameterDef addParam(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  /**
   * Stores the value under the name, as setAttribute does, and returns this node so further
   * values can be added in one expression.
   */
  public ControlBase addProperty(String name, ValueModel<?> value) {
    setAttribute(name, value);
    return this;
  }

  /**
   * Stores the value under its own label, as {@link #addProperty(String, ValueModel)} does.
   */
  public ControlBase addProperty(ValueModel<?> value) {
    return addProperty(value.getLabel(), value);
  }

  public ParameterDef add(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  public ParameterDef addValue(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  public ParameterDef put(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  public ParameterDef addParam(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public ParameterDef add(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public ParameterDef put(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public ParameterDef bind(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public ParameterDef bind(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  /**
   * Registers the binding node as a child under the key, with its descendants.
   */
  public void bind(ParameterNode binding, String key) {
    binding.getAttributes().id = key;
    attach(binding, true);
  }

  /**
   * Binds a switch of the node under the flag's name, as {@link #bind(String, ValueModel)} does.
   */
  public ParameterDef bindFlag(String flag, ValueModel<Boolean> value) {
    return setAttribute(flag, value);
  }

  public ParameterDef addParameter(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public ParameterDef bindTo(TypedKey<?> key, ValueModel<?> value) {
    return setAttribute(key.name, value);
  }

  public void bindSlot(TypedKey<?> key, ValueModel<?> value) {
    bind(key, value);
  }

  public ParameterDef addBinding(ValueModel<Boolean> value) {
    return setAttribute("enabled", value);
  }

  public ParameterDef addModeBinding(ValueModel<Integer> value) {
    return setAttribute("mode", value);
  }

  public ParameterDef addGainControl(ValueModel<Float> value) {
    return setAttribute("gain", value);
  }

  public ParameterDef addFrequencyControl(ValueModel<Float> value) {
    return setAttribute("frequency", value);
  }

  public ParameterDef addQControl(ValueModel<Float> value) {
    return setAttribute("q", value);
  }

  public ParameterDef bindValue(String name, ValueModel<?> value) {
    return setAttribute(name, value);
  }

  public <T> ValueModel<T> paramByName(String name) {
    return findProperty(name);
  }

  public <T> ValueModel<T> getProperty() {
    return getValueProperty();
  }

  @Override
  public <T> ParameterDef setTypedAttribute(TypedKey<T> key, ValueModel<T> value) {
    return setAttribute(key.name, value);
  }

  // tree
  @Override
  public ControlBase getParent() {
    return parent;
  }

  @Override
  public void setParent(ControlBase parent) {
    this.parent = parent;
  }

  @Override
  public List<ParameterNode> getChildren() {
    synchronized (this) {
      return new ArrayList<>(children);
    }
  }

  @Override
  public ParameterNode getChild(String name) {
    for (ParameterNode child : getChildren()) {
      if (name.equals(child.getName())) {
        return child;
      }
    }
    return null;
  }

  @Override
  public ParameterNode findChild(String path) {
    StringTokenizer tokenizer = new StringTokenizer(path, ".");
    ParameterNode node = this;
    while (node != null && tokenizer.hasMoreTokens()) {
      node = node.getChild(tokenizer.nextToken());
    }
    return node;
  }

  @Override
  public ParameterNode createChild(Object... arguments) {
    return createNode(String.valueOf(arguments[0]));
  }

  @Override
  public ControlBase findNode(String id) {
    ParameterNode node = findChild(id);
    return node instanceof ControlBase ? (ControlBase) node : null;
  }

  @Override
  public ControlBase createNode(String id) {
    ControlBase node = new ControlBase(id);
    attach(node, false);
    return node;
  }

  @Override
  public <T extends ContainerNode> T getTypedNode(TypedKey<T> key) {
    ParameterNode node = getChild(key.name);
    return key.type.isInstance(node) ? key.type.cast(node) : null;
  }

  @Override
  public void attach(ParameterNode node, boolean validate) {
    synchronized (this) {
      children.add(node);
    }
    node.setParent(this);
    if (validate) {
      register(node, true);
    }
  }

  public void add(ParameterNode node, boolean validate) {
    attach(node, validate);
  }

  /**
   * Attaches the node under the key's name.
   */
  public void attach(ParameterNode node, TypedKey<?> key) {
    node.getAttributes().id = key.name;
    attach(node, false);
  }

  /**
   * Attaches the node with the flag set on it, e.g. pinned.
   */
  public void add(ParameterNode node, TypedKey<Boolean> flag) {
    if (node instanceof ContainerNode) {
      ((ContainerNode) node).setTypedAttribute(flag, new ConstantModel<>(Boolean.TRUE));
    }
    attach(node, false);
  }

  public void addChild(ParameterNode node, boolean validate) {
    attach(node, validate);
  }

  /**
   * Adds a control node; the same as {@link #addChild(ParameterNode, boolean)}.
   */
  public void addControl(ParameterNode node, boolean validate) {
    attach(node, validate);
  }

  public void removeChild(String name, boolean notify) {
    ParameterNode node = getChild(name);
    if (node == null) {
      return;
    }
    synchronized (this) {
      children.remove(node);
    }
    node.setParent(null);
    if (notify) {
      unregister(node, true);
    }
  }

  public void replaceChild(ParameterNode oldNode, ParameterNode newNode) {
    synchronized (this) {
      int index = children.indexOf(oldNode);
      if (index < 0) {
        children.add(newNode);
      } else {
        children.set(index, newNode);
      }
    }
    if (oldNode != null) {
      oldNode.setParent(null);
      unregister(oldNode, true);
    }
    newNode.setParent(this);
    register(newNode, true);
  }

  public void clearChildren() {
    List<ParameterNode> removed;
    synchronized (this) {
      removed = new ArrayList<>(children);
      children.clear();
    }
    for (ParameterNode node : removed) {
      node.setParent(null);
      unregister(node, true);
    }
  }

  // registration, handled by the root
  public void register(ParameterNode node, boolean recursive) {
    if (parent != null) {
      parent.register(node, recursive);
    }
  }

  protected void unregister(ParameterNode node, boolean recursive) {
    if (parent != null) {
      parent.unregister(node, recursive);
    }
  }

  protected void bindEntries(ParameterNode node, String parentPath) {
    if (parent != null) {
      parent.bindEntries(node, parentPath);
    }
  }

  public void addListener(ValueListener target, String validPath) {
    if (parent != null) {
      parent.addListener(target, validPath);
    }
  }

  public void removeListener(ValueListener target, String validPath) {
    if (parent != null) {
      parent.removeListener(target, validPath);
    }
  }

  @Override
  public void visitAll(Visitor<Boolean, ParameterNode, String> visitor) {
    for (ParameterNode child : getChildren()) {
      if (Boolean.TRUE.equals(visitor.visit(child, child.getPath()))) {
        child.visitAll(visitor);
      }
    }
  }

  @Override
  public void visitPath(Visitor<Boolean, ParameterNode, String> visitor, String validPath) {
    String path = getPath();
    if (!validPath.startsWith(path) && !path.startsWith(validPath)) {
      return;
    }
    if (!Boolean.TRUE.equals(visitor.visit(this, path))) {
      return;
    }
    for (ParameterNode child : getChildren()) {
      child.visitPath(visitor, validPath);
    }
  }

  @Override
  public void invalidate() {
    bindEntries(this, getPath());
  }

  @Override
  public void runAsync(Runnable task) {
    if (parent != null) {
      parent.runAsync(task);
    } else {
      task.run();
    }
  }
}
