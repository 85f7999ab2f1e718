/*
 * Delay section stored under key "delay", with no preset name. It narrows the base walker with one
 * exclusion.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

final class DelayModule extends Module {
    DelayModule(final PresetModule parent) {
        super(parent, "delay", null);
    }

    @Override
	public final FilteredWalker<ParameterNode> createWalker(final String presetName) {
        final FilteredWalker<ParameterNode> w = super.createWalker(presetName);
        w.addExclusion((k, n) -> {
            // True only for preset parameters of a kind other than 16. Non-preset nodes and kind
            // 16 give false.
            if (n.isPresetParam() && n.getKind() != 16) return true;
            return false;
        });
        return w;
    }
}
