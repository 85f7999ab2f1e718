package blob.level;

import blob.channel.Channel;
import blob.effect.Effect;
import blob.params.Route;
import blob.stage.ScreenManager;

/**
 * The level section of an effect panel: a bar meter of the channel that the effect's route feeds.
 */
public class LevelSection extends Effect {
    private final LevelBar meter;
    private Route route;

    public LevelSection(ScreenManager context) {
        super(context);
        meter = new LevelBar(context);
        addChild(meter);
    }

    public void bind(Route route, Channel channel) {
        this.route = route;
        meter.setChannel(channel);
    }

    public final Route getRoute() {
        return route;
    }

    @Override
    public void onBoundsChanged() {
        meter.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
