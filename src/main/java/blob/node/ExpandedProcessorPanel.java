package blob.node;

import blob.channel.Channel;
import blob.clrouting.Dimens;
import blob.effect.ParamControl;
import blob.layout6.ListLayout;
import blob.layout6.SpacedLayout;
import blob.mixer20.ChannelController;
import blob.options.Option;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * A processor panel shown expanded: its sections side by side, all bound to the same processor.
 */
public abstract class ExpandedProcessorPanel extends NodeBase<ParamControl>
{
    protected final Option<String> option;

    public ExpandedProcessorPanel(final ScreenManager context, final Option<String> option)
    {
        super(context);
        this.option = option;
    }

    @Override
    public final void bind(final ParamControl source, final Channel channel, final ChannelController<?> controller)
    {
        updateProcessor(source, channel, controller);
    }

    /**
     * Binds the sections to the processor; the base panel has no section of its own.
     */
    public void updateProcessor(final ParamControl mod, final Channel channel, final ChannelController<?> controller)
    {
    }

    /**
     * The sections in the order they are shown, left to right.
     */
    public abstract LayoutNode[] getSections();

    @Override
    public void onBoundsChanged()
    {
        final SpacedLayout row = new ListLayout(0, Dimens.spacing);
        for (LayoutNode section : getSections())
        {
            row.addChild(section);
        }
        row.getLayout().layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
