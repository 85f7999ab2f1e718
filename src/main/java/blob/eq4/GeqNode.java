/*
 * Reuses the equalizer bar for a GEQ. The filter binding is shared with FilterBar, the slot is
 * attached under "geq" with the channel's geq mode, and the default and processing values come
 * from the channel's getGeq.
 */
package blob.eq4;

import blob.copypaste.ProcessorFactory;
import blob.factory.FactoryEntry;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;

/**
 * Edits a GEQ. This is basically the same as the PEQ bar, so it extends it.
 */
public final class GeqNode extends FilterBar
  {
  public GeqNode(final ScreenManager context)
    {
    super(context);
    }

  @Override
  public final void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
    this.bindFilters(channel, controller0);

    // Same order as the parent: filters are bound first, then the slot is attached with the GEQ
    // key and mode.
    this.attachSlot("geq", channel.geqMode, channel, controller0);
    }

  @Override
  public final BypassableControl getDefault()
    {
    return this.channel.getGeq();
    }
  
  @Override
  public final FactoryEntry<NodeBase<BypassableControl>> createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
    return controller.createDynamics(hostIdent, storeItem);
    }

  @Override
  public final Object getProcessing()
    {
    // Reads the channel directly rather than through getDefault, with the same result.
    return this.channel.getGeq();
    }
  }
