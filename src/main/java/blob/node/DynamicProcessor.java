package blob.node;

import blob.channel.Channel;
import blob.copypaste.ProcessorFactory;
import blob.effect.ModeControl;
import blob.effect.ParamControl;
import blob.factory.FactoryEntry;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.slot.BarBase;
import blob.slot.SlotView;
import blob.stage.ScreenManager;

/**
 * Bar of a channel's dynamics on the overview; its node is the one the console's factory makes for the
 * dynamics mode.
 */
public class DynamicProcessor extends BarBase<NodeBase<ParamControl>>
{
    public DynamicProcessor(final ScreenManager context)
    {
        super(context);
    }

    @Override
    public SlotView<NodeBase<ParamControl>> createPlainView()
    {
        return new SlotView.Plain<>(this.context, this, 0, this);
    }

    @Override
    public void bindChannel(final Channel channel, final ChannelController<?> controller0)
    {
        final ModeControl mode = channel.dynControl;

        // A channel without a dynamics mode control keeps the slot at mode 0.
        this.attachSlot("dyn", mode == null ? null : mode.getModeControl(), channel, controller0);
    }

    /**
     * The factory entry of the node for the given mode; subclasses may make their own.
     */
    public FactoryEntry<NodeBase<ParamControl>> createNodeFactory(final ProcessorFactory factory, final Option<String> option, final int key)
    {
        return factory.createCompressor(option, key);
    }

    @Override
    public final FactoryEntry<NodeBase<ParamControl>> createContent(final ProcessorFactory factory, final Option<String> option, final int slotMode)
    {
        return this.createNodeFactory(factory, option, slotMode);
    }

    @Override
    public Object getProcessing()
    {
        return this.channel.dynamics;
    }
}
