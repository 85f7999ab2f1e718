package blob.ut;

import blob.channel.ChannelBase;
import blob.mixer20.ChannelController;
import blob.mixerparts2.ChannelRowBuilder;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.us.ChannelBuilder;

/**
 * Builds the parametric equalizer of a strip: its on switch and the given number of bands of the
 * first bank, at the paths of the strip's path builder.
 */
public final class StyleBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;
    private final int bands;

    public StyleBuilder(ChannelBuilder strip, int bands) {
        super(strip.source);
        this.strip = strip;
        this.bands = bands;
    }

    public ChannelBase build() {
        MixerPaths paths = strip.pathBuilder;
        ChannelBase eq = new ChannelBase(strip.root);
        ValueModel<Boolean> enabled = bindFlag(paths.peqOn(0), true);
        strip.scope.register(enabled);
        eq.setEnabled(enabled);
        eq.setUnits(new ChannelRowBuilder(context, eq, paths, strip.root.frame.flagged).buildRows(0, bands));
        return eq;
    }
}
