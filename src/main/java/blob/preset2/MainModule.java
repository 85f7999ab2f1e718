/*
 * Main section stored under "main", with no preset name. It narrows the base walker with one
 * exclusion.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

final class MainModule extends Module {
    MainModule(final PresetModule parent) {
        super(parent, "main", null);
    }

    @Override
    public final FilteredWalker<ParameterNode> createWalker(final String presetName) {
        final FilteredWalker<ParameterNode> w = super.createWalker(presetName);
        w.addExclusion((k, a) -> {
            if (!a.isPresetParam()) return false;
            final int li = a.getKind();
            // Non-preset nodes and kinds 7, 8, 11 and 12 give false; every other preset parameter
            // gives true.
            if (li == 7 || li == 8 || li == 11 || li == 12) return false;
            return true;
        });
        return w;
    }
}
