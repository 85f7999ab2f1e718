/*
 * An untitled node, 50 units square, that shows a ChannelView for the channel of its bound
 * content. After load and on each event, the view is given the content's channel. isShown hides
 * the node unless the base allows it, and when content exists it is shown only if bound with a
 * channel.
 */
package blob.layout3;

import blob.async.Promise;
import blob.pathkey.Location;
import blob.controls.ControlNode;
import blob.geometry.PointF;
import blob.channel.Channel;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;
import blob.views.ChannelViews;

public final class ChannelNode extends BaseNode
{

    public ChannelNode(Location location)
    {
        super(location);
        title = "";
        sizeMode = 0;
        controls.add(new ControlNode("main", "Channel", 1, new int[] {0}, new int[] {1}));
    }

    @Override
    public final PointF[] getSizes()
    {
        return new PointF[]
                {
                        new PointF(Dimens.unit * 50, Dimens.unit * 50),
                };
    }

    @Override
    public final LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean withDetail)
    {
        return new ChannelNodeView(screen, this);
    }


    static final class ChannelNodeView extends LayoutWidget<ChannelViews.ChannelView, ChannelNode>
    {
        public ChannelNodeView(ScreenManager screen, ChannelNode node)
        {
            super(screen, node, new ChannelViews.ChannelView(screen));
        }

        @Override
        public final Promise<Void> load()
        {
            return super.load().then(result ->
            {
                // With no content or no channel, the view keeps whatever it held before load.
                if(content == null)
                    return;

                Channel channel;
                if((channel = content.getChannel()) == null)
                    return;

                view.setChannel(channel);
            });
        }

        @Override
        public final void onEvent(Object value, int index, boolean major)
        {
            // The view is disposed before the lookup, so a content without a channel leaves it
            // cleared.
            view.dispose();
            Channel channel;
            if((channel = content.getChannel()) == null)
                return;
            view.setChannel(channel);
        }

        @Override
        public final boolean isShown()
        {
            if(!super.isShown())
                return false;
            // For example, no content gives true, unbound content gives false, and bound content
            // gives true only when getChannel returns non-null.
            if(content == null)
                return true;

            if(content.bound)
            {
                if(content.getChannel() != null)
                    return true;
                else
                    return false;
            }
            else
                return false;
        }
    }
}
