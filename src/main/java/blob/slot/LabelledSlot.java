package blob.slot;

import blob.model2.ValueModel;
import blob.routing12.RoutingBase;

/**
 * A routing slot shown under its own name rather than its channel numbers.
 */
public class LabelledSlot extends RoutingSlot {

    public LabelledSlot(RoutingBase routing, String label, int offset, ValueModel<ValueModel<Integer>[]> blocks) {
        super(routing, label, offset, blocks);
    }
}
