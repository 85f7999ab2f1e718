package blob.widget;

import blob.act.TextLabel;
import blob.channel.Channel;
import blob.effect.ParamControl;
import blob.mixer20.ChannelController;
import blob.node.NodeBase;
import blob.options.Option;
import blob.stage.ScreenManager;

/**
 * The node of a channel slot for an option: it shows the option's label while the slot has a
 * control.
 */
public final class OptionNode extends NodeBase<ParamControl> {
    public final Option<String> option;
    private final TextLabel title;

    public OptionNode(final ScreenManager context, final Option<String> option) {
        super(context);
        this.option = option;
        this.title = new TextLabel(context, option.getLabel());
        addChild(this.title);
    }

    @Override
    public void bind(final ParamControl control, final Channel channel, final ChannelController<?> controller) {
        setVisible(control != null);
    }

    @Override
    public void onBoundsChanged() {
        this.title.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
