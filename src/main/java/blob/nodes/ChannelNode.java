package blob.nodes;

import blob.effect.ParamControl;
import blob.node.KnobNode;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The node of a channel slot: the channel's level, pan and send, for the orientation option.
 */
public final class ChannelNode extends KnobNode
{
    public final Option<String> orientation;

    public ChannelNode(final ScreenManager context, final Option<String> orientation)
    {
        super(context, "Channel", new String[]{"Level", "Pan", "Send"}, ParamControl::getVolume, ParamControl::getPan, ParamControl::getMix);
        this.orientation = orientation;
    }
}
