package blob.textinput;

import blob.dsp.ChannelSource;
import blob.stage.ScreenManager;

/**
 * The backdrop behind a channel's items, shown while the channel has a source.
 */
public class Backdrop extends blob.effect.Effect {
    private ChannelSource source;

    public Backdrop(ScreenManager context) {
        super(context);
    }

    public final void setSource(ChannelSource source) {
        this.source = source;
        setVisible(source != null);
    }

    public final ChannelSource getSource() {
        return source;
    }
}
