/*
 * Connects a fixed-mode slot to a channel's control value. The constructor always passes slot mode
 * 2. Binding routes through onSourceChanged with the channel's getControl as the source, which
 * stores the source and sets up an entry view under the value parameter ID with no mode.
 * getProcessing asks the stored source on each call.
 */
package blob.node;

import blob.strips.TypedListener;
import blob.copypaste.ProcessorFactory;
import blob.slot.ProcessorSlot;
import blob.factory.FactoryEntry;
import blob.slot.SlotHost;
import blob.slot.SlotView;
import blob.stage.ScreenManager;
import blob.options.Option;
import blob.mixer20.ChannelController;
import blob.channel.Channel;
import blob.dw.ParamIds;
import blob.effect.ParamControl;
import blob.effect.Processable;

public final class ValueSlot extends ProcessorSlot<NodeBase<ParamControl>> implements TypedListener<ParamControl>, SlotHost<NodeBase<ParamControl>>, Processable
{
    private Processable<ParamControl> source;

    public ValueSlot(final ScreenManager context)
    {
        // The slot mode is fixed at 2 for every instance.
        super(context, 2);
    }

    @Override
    public final void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
        // Binds lazily through channel::getControl so each read reflects the channel's current
        // value.
        this.onSourceChanged(channel::getControl, channel, controller0);
    }

    @Override
    public final void onSourceChanged(final Processable<ParamControl> source, final Channel channel, final ChannelController<?> controller0)
    {
        // Unlike GateSlot, the channel is not kept and the slot's enabled state is left unchanged.
        this.source = source;

        this.view.setup(channel, controller0, ParamIds.Value.ID, null);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createContent(final ProcessorFactory controller, final Option<String> hostIdent, final int storeItem)
    {
        return controller.createCompressor(hostIdent, storeItem);
    }

    @Override
    public final SlotView createView(final int slotMode)
    {
        return new SlotView.Entry(this.context, this, slotMode, this);
    }

    @Override
    public final Object getProcessing()
    {
        // Throws a NullPointerException if called before the first bind or source change.
        return this.source.getProcessing();
    }
}
