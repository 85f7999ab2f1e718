/*
 * Channel config section stored under key "cfg", with no preset name for the walker. It narrows
 * the base walker with one extra exclusion.
 */
package blob.preset2;

import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

final class ConfigModule extends Module {
    ConfigModule(final PresetModule parent) {
        super(parent, "cfg", null);
    }

    @Override
    public final FilteredWalker<ParameterNode> createWalker(final String presetName) {
        final FilteredWalker<ParameterNode> w = super.createWalker(presetName);
        // Returns true for the key "link", or for preset parameters whose kind is neither 2 nor 9.
        // Every other node gives false.
        w.addExclusion((key, a) -> {
            final int rootIndex = a.getKind();
            if (!key.equals("link") && (!a.isPresetParam() || rootIndex == 2 || rootIndex == 9)) {
                return false;
            }
            return true;
        });
        return w;
    }
}
