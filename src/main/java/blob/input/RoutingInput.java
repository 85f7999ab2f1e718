package blob.input;

import blob.bus.AbstractMenuGroup;
import blob.model2.ValueModel;

/**
 * A routing source group: a block of inputs whose routing is chosen by the block value.
 */
public abstract class RoutingInput extends AbstractMenuGroup {

    protected RoutingInput(String label, int kind, ValueModel<Integer> block) {
        super(label, kind, block);
    }
}
