package blob.ut;

import blob.channel.Channel;
import blob.channel.ChannelBase;
import blob.mixer20.ChannelController;
import blob.mixerparts2.ChannelRowBuilder;
import blob.model2.ValueModel;
import blob.oscpath.MixerPaths;
import blob.parts.ContextBuilder;
import blob.tfstrip.SelectionController;
import blob.tfstrip.SelectionFactory;
import blob.us.ChannelBuilder;
import blob.util.ObservableRegistry;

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

    /**
     * Where the other strips' selections are found: each strip's own selection.
     */
    public static ObservableRegistry.Lookup<SelectionController, Channel> defaultHook() {
        return SelectionFactory.ItemGetter.INSTANCE;
    }

    /**
     * The settings key of the strips' enabled flag.
     */
    public static String enabledKey() {
        return "Setup/Strip/Enabled";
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
