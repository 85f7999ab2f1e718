/*
 * Name section stored under key "name" but walked with the "cfg" preset name. store adds a "fixed"
 * flag, taken from the channel's name setting, to the collected output.
 */
package blob.preset2;

import blob.channel.Channel;
import blob.config.ApplicationContext;
import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

public final class NameModule extends Module {
    NameModule(final PresetModule parent) {
        super(parent, "name", "cfg");
    }

    @Override
	public final void store(final Channel channel) {
		final ApplicationContext out = new PresetCollector().collect(channel, presetName);
		// When nothing is collected, the fixed flag is not stored either, and the old entry stays.
		if (out == null) return;
		// stored beside the generic and mixer sections
        out.put("fixed", channel.settings.name.isFixed());
		data.put(presetKeys[0], out);
	}

    @Override
    public final FilteredWalker<ParameterNode> createWalker(final String presetName) {
        final FilteredWalker<ParameterNode> w = super.createWalker(presetName);
        w.addExclusion((key, a) -> {
            // True only for preset parameters whose kind is neither 13 nor 19.
            if (a.isPresetParam() && a.getKind() != 13 && a.getKind() != 19)
                return true;
            return false;
        });
        return w;
    }
}
