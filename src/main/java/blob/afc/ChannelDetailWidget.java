package blob.afc;

import blob.channel.Channel;
import blob.channel2.WidgetBase;
import blob.effects.OverviewScreen;
import blob.knob.Knob;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

/**
 * The mix panel of a synth channel: a knob on the level of the channel's control.
 */
public final class ChannelDetailWidget extends WidgetBase {
    private final Knob level;

    public ChannelDetailWidget(ScreenManager context) {
        super(context);
        level = new Knob(context);
        addChild(level);
    }

    @Override
    public void attach(OverviewScreen screen) {
    }

    @Override
    public void update(Channel channel, ChannelController<?> controller) {
        level.bind(channel.getParamControl().getVolume());
    }

    @Override
    public void onBoundsChanged() {
        level.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
