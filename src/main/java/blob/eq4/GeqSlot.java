/*
 * Reuses PeqSlot for a GEQ. Binding keeps the channel in this class's own field and sets up the
 * view under "geq" with the channel's geq mode. Current and processing values are read from the
 * channel's getGeq on each call, and content is created through the factory's createDynamics.
 */
package blob.eq4;

import blob.factory.FactoryEntry;
import blob.copypaste.ProcessorFactory;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;

public final class GeqSlot extends PeqSlot
  {
  /**
   * A separate copy of the bound channel, because the parent's field is private. getCurrent reads
   * this one.
   */
  private Channel node;
  
  public GeqSlot(final ScreenManager context, final int slotMode)
    {
    super(context, slotMode);
    }

  @Override
  public final void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
    final ValueModel<Integer> mode;

    this.node = channel;

    // Both branches pass the mode value that was just read, so the view gets null whenever the
    // channel has no geq mode.
    if ((mode = channel.geqMode) != null)
      {
      this.view.setup(channel, controller0, "geq", mode);
      }
    else
      {
      this.view.setup(channel, controller0, "geq", null);
      }
    }

  @Override
  public final BypassableControl getCurrent()
    {
    // Throws a NullPointerException if called before bindChannel has stored a channel.
    return this.node.getGeq();
    }

  @Override
  public final FactoryEntry<NodeBase<BypassableControl>> createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
    return controller.createDynamics(hostIdent, storeItem);
    }
  
  @Override
  public final Object getProcessing()
    {
    return this.getCurrent();
    }
  }
