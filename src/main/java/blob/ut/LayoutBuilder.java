package blob.ut;

import blob.channel.ChannelBase;
import blob.mixer20.ChannelController;
import blob.mixerparts2.ChannelRowBuilder;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.us.ChannelBuilder;

/**
 * Builds the second parametric equalizer bank of a strip: its on switch and eight bands, at the
 * paths of the strip's path builder.
 */
public final class LayoutBuilder extends ContextBuilder<ChannelController<?>> {

    private final ChannelBuilder strip;

    public LayoutBuilder(ChannelBuilder strip) {
        super(strip.source);
        this.strip = strip;
    }

    public ChannelBase build() {
        MixerPaths paths = strip.pathBuilder;
        ChannelBase eq = new ChannelBase(strip.root);
        ValueModel<Boolean> enabled = bindFlag(paths.peqOn(1), true);
        strip.scope.register(enabled);
        eq.setEnabled(enabled);
        eq.setUnits(new ChannelRowBuilder(context, eq, paths, strip.root.frame.flagged).buildRows(1, 8));
        return eq;
    }
}
