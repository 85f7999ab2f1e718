/*
 * A page module that adds one more filter to the parameter walker its base class builds. The
 * filter keeps top-level "ch" and "fx" nodes. Every other node is kept only if it has an index
 * that is absent from the index list given to the constructor.
 */
package blob.console2;

import blob.preset2.Module;
import blob.preset.PresetModule;
import blob.tree4.ParameterNode;
import blob.walk.FilteredWalker;

public final class ChannelFilterPage extends Module {
    /**
     * Varargs array, kept as passed in. When it is empty, every indexed node passes the filter.
     */
    private final int[] excludedIndices;

    public ChannelFilterPage(PresetModule c, String[] types, int... excludedIndices) {
        super(c, types, null);
        this.excludedIndices = excludedIndices;
    }

    @Override public final FilteredWalker<ParameterNode> createWalker(String group) {
        var walker = super.createWalker(group);

        // top-level "ch" and "fx" nodes pass; other nodes only when indexed and the index is not excluded
        walker.addExclusion((prefix, item) -> {
            var parameterDef = item.definition;
            if(parameterDef != null && parameterDef.parent == null) {
                if(item.name.equals("ch")) {
                    return true;
                }
                if(item.name.equals("fx")) {
                    return true;
                }
            }
            // Unindexed nodes are rejected here, and that includes top-level nodes other than "ch"
            // and "fx".
            if(!item.hasIndex()) {
                return false;
            }
            var index = item.getIndex();
            // This is a linear scan. For example, with excluded indices {0, 22}, a node with index
            // 22 returns false and a node with index 5 returns true.
            for(var exIndex : excludedIndices) {
                if(exIndex == index) {
                    return false;
                }
            }
            return true;
        });

        return walker;
    }
}
