package blob.node;

import blob.model2.ValueModel;
import blob.tree4.ControlBase;
import blob.tree4.TypedKey;

/**
 * One output of the console's output routing: a node of the routing tree whose values (its
 * source, its enable signal) are found by key.
 */
public class OutputNode extends ControlBase
  {
  public OutputNode(final String id)
    {
    super(id);
    }

  /**
   * The output's value kept under the key, such as its source or its level; null where it has none.
   */
  public <T> ValueModel<T> getParameter(final TypedKey<T> key)
    {
    return getProperty(key);
    }
  }
