package blob.curve;

import blob.add.FrequencyAxis;
import blob.channel.Channel;
import blob.chart.GraphBase;
import blob.mixer20.ChannelController;
import blob.stage.ScreenManager;

/**
 * The equalizer curve of a channel drawn over its slot: the bands of the channel's parameter set
 * on the console's scales, without labels and not editable.
 */
public final class Curve extends GraphBase {
    private final ChannelController<?> host;

    public Curve(ScreenManager screen, ChannelController<?> host) {
        super(screen, new FrequencyAxis(screen, false, false), false, 80, host.model.scales);
        this.host = host;
    }

    public void bind(Channel channel) {
        setSource(channel == null ? null : channel.getParamSet(), host.busRouter);
    }
}
