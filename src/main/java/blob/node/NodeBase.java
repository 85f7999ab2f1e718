package blob.node;

import blob.effect.Effect;
import blob.event.Listener;
import blob.stage.ScreenManager;

/**
 * Base of the nodes placed into processor slots.
 */
public abstract class NodeBase<T> extends Effect implements ConnectorNode<T>
  {
  /**
   * Told when the action the node offers to its slot, such as a reset, is chosen; null when the
   * node offers none.
   */
  protected Listener actionListener;

  public NodeBase(final ScreenManager context)
    {
    super(context);
    }
    
  public void setListener(final Listener listener)
    {
    this.actionListener = listener;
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
