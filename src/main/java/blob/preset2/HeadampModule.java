/*
 * Stores and applies a channel's headamp settings under "headamp" without walking the parameter
 * tree. The parameters come from a fixed list built from the strip of the channel's level source
 * 0. store and process2 build the same list, so the entry names gain, +48v and pad match in both
 * directions.
 */
package blob.preset2;

import blob.binding.BaseChannelBinding;
import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.mixer20.ChannelStrip;
import blob.preset.PresetModule;
import java.util.ArrayList;
import java.util.List;

public final class HeadampModule extends Module {
    public HeadampModule(final PresetModule parent) {
        super(parent, "headamp", null);
    }

    @Override
    public final void store(final Channel channel) {
        final ApplicationContext out = new ApplicationContext();
        // Unlike the collector-based modules, the entry is always put, even if the loop stored
        // nothing.
        for (final ParamSpec s : gainSpecs(controller.createLevelSource(channel, 0)))
            storeParam(out, s.name, s.type, 0);
        data.put(presetKeys[0], out);
    }

    @Override
    public final void process2(final Channel channel) {
        final ApplicationContext preset = buildPreset();
        // No stored headamp entry means nothing is applied, and no level source is created.
        if (preset == null) return;
        // Each spec here uses ParamSpec's default mapper, so values go to the strip exactly as
        // read from the preset.
        applyParams(gainSpecs(controller.createLevelSource(channel, 0)), preset);
    }

    /**
     * Headamp parameters of the binding's strip, in the order they are applied.
     */
    private static List<ParamSpec> gainSpecs(final BaseChannelBinding binding) {
        final ChannelStrip strip = binding.getStrip();
        final List<ParamSpec> out = new ArrayList<>();
        out.add(new ParamSpec("gain", strip.gain));
        out.add(new ParamSpec("+48v", strip.phantom));
        out.add(new ParamSpec("pad", strip.getPhantomState()));
        return out;
    }
}
