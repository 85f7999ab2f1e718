package blob.node;

import blob.effect.Effect;
import blob.stage.ScreenManager;

/**
 * Base of the nodes placed into processor slots.
 */
public abstract class NodeBase<T> extends Effect implements ConnectorNode<T>
  {
  public NodeBase(final ScreenManager context)
    {
    super(context);
    }
    
  /**
   * Nodes ignore locking unless a subclass overrides this.
   */
  @Override
  public void setLocked(final boolean nstate)
    {
    // Ignored by default.
    }
  }
