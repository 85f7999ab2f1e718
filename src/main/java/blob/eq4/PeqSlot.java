/*
 * Connects a processor slot to a channel's PEQ. bindChannel stores the channel, sets up the slot's
 * view under "peq" with the channel's peq mode (null when the channel has none) and enables the
 * slot. getCurrent and getProcessing read the channel's peq field at call time, and createView
 * builds a plain slot view for the mode passed in.
 */
package blob.eq4;

import blob.slot.ProcessorSlot;
import blob.factory.FactoryEntry;
import blob.slot.SlotHost;
import blob.slot.SlotView;
import blob.copypaste.ProcessorFactory;
import blob.node.NodeBase;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.BypassableControl;
import blob.model2.ValueModel;
import blob.effect.Processable;

public class PeqSlot extends ProcessorSlot<NodeBase<BypassableControl>> implements SlotHost<NodeBase<BypassableControl>>, Processable
  {
  /**
   * The channel from the last bindChannel call, used by getCurrent. It stays null until the first
   * bind.
   */
  private Channel node;
  
  public PeqSlot(final ScreenManager context, final int slotMode)
    {
    super(context, slotMode);
    }

  @Override
  public void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
    final ValueModel<Integer> mode;
    
    this.node = channel;
    
    if ((mode = channel.peqMode) != null)
      {
      this.view.setup(channel, controller0, "peq", mode);

      // The slot is enabled whether or not the channel has a peq mode.
      this.setEnabled(true);
      }
    else
      {
      this.view.setup(channel, controller0, "peq", null);

      this.setEnabled(true);
      }
    }
  
  public BypassableControl getCurrent()
    {
    // Reads the field on each call, so it follows replacements of the channel's peq after binding;
    // it throws if no channel is bound yet.
    return this.node.peq;
    }
    
  @Override
  public FactoryEntry<NodeBase<BypassableControl>> createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
    return controller.createEqualizer(hostIdent, storeItem);
    }

  @Override
  public final SlotView createView(final int slotMode)
    {
    // The slot itself is passed twice, once as host and once as the last argument.
    return new SlotView.Plain(this.context, this, slotMode, this);
    }
  
  @Override
  public Object getProcessing()
    {
    return this.getCurrent();
    }
  }
