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
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.effect.Processable;

/**
 * Slot for a channel's dynamics (compressor); it reads the current processing through a source
 * that is rebound whenever the channel changes.
 */
public class DynamicSlot extends ProcessorSlot<NodeBase<ParamControl>> implements TypedListener<ParamControl>, SlotHost<NodeBase<ParamControl>>, Processable
{
    protected Channel node;
    private Processable<ParamControl> source;

    public DynamicSlot(final ScreenManager context, final int slotMode)
    {
        super(context, slotMode);
    }

    @Override
    public final void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
        this.onSourceChanged(channel::getCompressor, channel, controller0);
    }

    @Override
    public final void onSourceChanged(final Processable<ParamControl> source, final Channel channel, final ChannelController<?> controller0)
    {
        this.node = channel;
        this.source = source;

        final ModeControl mode;

        if ((mode = channel.dynControl) != null)
        {
            this.view.setup(channel, controller0, "dyn", mode.getModeControl());

            this.setEnabled(true);
        }
        else
        {
            this.view.setup(channel, controller0, "dyn", null);

            this.setEnabled(true);
        }
    }

    public ParamControl getCurrent()
    {
        return this.source.getProcessing();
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
    public Object getProcessing()
    {
        return this.getCurrent();
    }
}
