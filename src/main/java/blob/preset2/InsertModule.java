/*
 * Insert section stored under "insert", with no preset name. It narrows the base walker with one
 * exclusion.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

final class InsertModule extends Module {
    InsertModule(final PresetModule parent) {
        super(parent, "insert", null);
    }

    @Override
    public final FilteredWalker<ParameterNode> createWalker(final String presetName) {
        final FilteredWalker<ParameterNode> w = super.createWalker(presetName);
        w.addExclusion((k, n) -> {
			// True only for preset parameters whose kind is neither 15 nor 17.
			if (n.isPresetParam() && n.getKind() != 15 && n.getKind() != 17) return true;
			return false;
		});
        return w;
    }
}
