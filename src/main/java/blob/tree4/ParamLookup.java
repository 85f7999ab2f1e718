package blob.tree4;

import blob.model2.ValueModel;
import blob.params.ParameterDef;

/**
 * A node that finds parameter values by name: its own properties first, then the value of the
 * child node at that dotted path.
 */
public class ParamLookup extends ControlBase {

  public ParamLookup() {
  }

  /**
   * A single value with its definition, stored as the node's own value.
   */
  public ParamLookup(ParameterDef definition, ValueModel<?> value) {
    setAttributes(definition);
    setAttribute("", value);
  }

  /**
   * A value stored as the own value of a node named by its index, e.g. "0".
   */
  public ParamLookup(int index, ValueModel<?> value) {
    this(new ParameterDef(String.valueOf(index)), value);
  }

  /**
   * The value under the name, or null when there is none.
   */
  public <T> ValueModel<T> findParam(String name) {
    ValueModel<T> value = findProperty(name);
    if (value != null) {
      return value;
    }
    ParameterNode node = findChild(name);
    return node != null && node != this ? node.getValueProperty() : null;
  }

  /**
   * The value under the name, which must exist.
   */
  public <T> ValueModel<T> getParam(String name) {
    ValueModel<T> value = findParam(name);
    if (value == null) {
      throw new IllegalArgumentException("No parameter " + name + " in " + getPath());
    }
    return value;
  }

  public <T> ValueModel<T> find(TypedKey<T> key) {
    return findParam(key.name);
  }

  public <T> ValueModel<T> findValue(TypedKey<T> key) {
    return findParam(key.name);
  }
}
