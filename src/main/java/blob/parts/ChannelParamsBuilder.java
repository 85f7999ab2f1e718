package blob.parts;

import blob.block.BlockBuilder;
import blob.busnode.NodeBase;
import blob.dw.ChannelParams;
import blob.model2.ValueModel;

/**
 * Builds the group assignments of a bus element: one flag per group of the console, then one flag
 * per mute group, each at the key the element's parameters give it.
 */
public final class ChannelParamsBuilder extends BlockBuilder<ChannelParams, NodeBase<?, ?>> {
    private final int groupCount;
    private final int muteGroupCount;

    public ChannelParamsBuilder(NodeBase<?, ?> owner, int groupCount, int muteGroupCount) {
        super(owner);
        this.groupCount = groupCount;
        this.muteGroupCount = muteGroupCount;
    }

    public ChannelParams build() {
        ChannelParams groups = new ChannelParams(owner.root);
        ValueModel<?>[] assigned = new ValueModel<?>[groupCount];
        for (int g = 0; g < assigned.length; g++) {
            assigned[g] = bindFlag(owner.params.groupParam(g), false);
        }
        groups.setPrimaryValues(assigned);
        ValueModel<?>[] mutes = new ValueModel<?>[muteGroupCount];
        for (int g = 0; g < mutes.length; g++) {
            mutes[g] = bindFlag(owner.params.muteGroupParam(g), false);
        }
        groups.setSecondaryValues(mutes);
        return groups;
    }
}
