package blob.slot;

import blob.model2.ValueModel;
import blob.routing12.RoutingBase;

/**
 * A routing slot of the user routing.
 */
public class UserRoutingSlot extends RoutingSlot {

    public UserRoutingSlot(RoutingBase routing, int offset, ValueModel<ValueModel<Integer>[]> blocks) {
        super(routing, offset, blocks);
    }
}
