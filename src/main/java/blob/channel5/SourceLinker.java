package blob.channel5;

import blob.channel.Channel;
import blob.color.ColorState;
import blob.mixer20.ChannelController;
import blob.model2.ChangeListener;

/**
 * Links a strip to the first of its sources: the strip takes that source's colour whenever it
 * changes.
 */
public final class SourceLinker implements ChangeListener<ColorState> {

    private final Channel channel;

    public SourceLinker(Channel channel, ChannelController<?> controller) {
        this.channel = channel;
        Channel source = channel.info.sources[0];
        if (source.color != null && channel.color != null) {
            source.color.addListener(this);
        }
    }

    @Override
    public void dataChanged(ColorState value, Object source) {
        channel.color.update(value, this);
    }
}
