package blob.ut;

import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.params.DelayParams;
import blob.parts.ContextBuilder;
import blob.us.ChannelBuilder;

/**
 * Builds the delay of a strip: its delay time and its on switch, at the paths of the strip's path
 * builder.
 */
public final class DelayBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;
    private final MixerPaths paths;

    public DelayBuilder(ChannelBuilder strip, MixerPaths paths) {
        super(strip.source);
        this.strip = strip;
        this.paths = paths;
    }

    public DelayParams build() {
        DelayParams delay = new DelayParams();
        ValueModel<Float> time = bindValue(paths.getAnchor(), formats.delay);
        strip.scope.register(time);
        delay.setDelay(time);
        ValueModel<Boolean> on = bindFlag(paths.getMarker(), false);
        strip.scope.register(on);
        delay.add(on);
        return delay;
    }
}
