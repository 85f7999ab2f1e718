package blob.slot;

import blob.model2.ValueModel;
import blob.routing12.RoutingBase;

/**
 * A named routing slot of the user routing.
 */
public class UserLabelledSlot extends LabelledSlot {

    public UserLabelledSlot(RoutingBase routing, String label, int offset, ValueModel<ValueModel<Integer>[]> blocks) {
        super(routing, label, offset, blocks);
    }
}
