package blob.slot;

import blob.model2.ValueModel;
import blob.node2.SignalNode;
import blob.node2.NodeGroup;
import blob.routing12.RoutingBase;

/**
 * The eight channels of one routing slot, e.g. slot 1 holds channels 9 to 16; the block each slot
 * takes its inputs from is kept in the blocks value.
 */
public class RoutingSlot extends NodeGroup<SignalNode> {
    public final RoutingBase routing;
    public final int offset;
    public final ValueModel<ValueModel<Integer>[]> blocks;

    public RoutingSlot(RoutingBase routing, int offset, ValueModel<ValueModel<Integer>[]> blocks) {
        this(routing, ((offset << 3) + 1) + "-" + ((offset << 3) + 8), offset, blocks);
    }

    protected RoutingSlot(RoutingBase routing, String name, int offset, ValueModel<ValueModel<Integer>[]> blocks) {
        super(name, offset);
        this.routing = routing;
        this.offset = offset;
        this.blocks = blocks;
        for (int i = 0; i < 8; i++) {
            nodes.add(new SignalNode(1 + (offset << 3) + i, String.valueOf((offset << 3) + i + 1)));
        }
    }
}
