package blob.node;

import blob.base.Sized;
import blob.scene2.LayoutNode;

/**
 * A node that can be sized, laid out and connected.
 */
public interface ConnectorNode<T> extends Sized, LayoutNode, Connector<T>
  {
  }
