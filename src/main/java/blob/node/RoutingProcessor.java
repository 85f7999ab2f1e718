package blob.node;

import blob.copypaste.ProcessorFactory;
import blob.slot.ProcessorSlot;
import blob.factory.FactoryEntry;
import blob.slot.SlotHost;
import blob.slot.SlotView;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.effect.Processable;

/**
 * Slot for a channel's routing: its node is the channel node that the console's factory makes,
 * bound to the channel's own control.
 */
public final class RoutingProcessor extends ProcessorSlot<NodeBase<ParamControl>> implements SlotHost<NodeBase<ParamControl>>, Processable
{
    private Channel channel;

    public RoutingProcessor(final ScreenManager context, final int slotMode)
    {
        super(context, slotMode);
    }

    @Override
    public final void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
        this.channel = channel;

        // Routing has no mode control, so the slot stays at mode 0.
        this.view.setup(channel, controller0, "routing", null);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
        return controller.createChannelNodes(hostIdent, storeItem);
    }

    @Override
    public final SlotView createView(final int slotMode)
    {
        return new SlotView.Entry(this.context, this, slotMode, this);
    }

    /**
     * Fails with a null channel until bindChannel has run.
     */
    @Override
    public final Object getProcessing()
    {
        return this.channel.getParamControl();
    }
}
