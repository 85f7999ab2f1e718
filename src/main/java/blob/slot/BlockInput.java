package blob.slot;

import blob.input.RoutingInput;
import blob.model2.ValueModel;
import blob.node2.SignalNode;

/**
 * A routing block of inputs: one node per channel of the block, with ids running on after eight
 * per preceding block, e.g. block 2 starts at id 17.
 */
public class BlockInput extends RoutingInput {

    public BlockInput(String label, int index, ValueModel<Integer> block, int count) {
        super(label, index, block);
        for (int i = 0; i < count; i++) {
            nodes.add(new SignalNode(1 + (index << 3) + i, String.valueOf(i + 1)));
        }
    }
}
