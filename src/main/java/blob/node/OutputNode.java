package blob.node;

import blob.tree4.ControlBase;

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
  }
