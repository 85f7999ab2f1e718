package blob.meter;

import blob.channel.Channel;
import blob.level.LevelMeter;
import blob.params.Route;
import blob.stage.ScreenManager;

/**
 * The meter of a processing section: the level of the channel whose route it is bound to, or a
 * level set directly.
 */
public class MeterPanel extends LevelMeter {
    public Route route;

    public MeterPanel(ScreenManager context) {
        super(context);
    }

    public void bindMeter(Route route, Channel channel) {
        this.route = route;
        setChannel(channel);
    }

    public void setValue(float value) {
        setLevel(value);
    }
}
