package blob.slot;

import blob.bus.AbstractMenuGroup;
import blob.model2.ValueModel;

/**
 * A run of routing positions: where it starts, how many it holds, and the label of each.
 */
public abstract class RoutingGroup extends AbstractMenuGroup {
    public final int start;
    public final int length;

    protected RoutingGroup(String name, ValueModel<Integer> block, int start, int length) {
        super(name, 0, block);
        this.start = start;
        this.length = length;
    }

    /**
     * The label of a position, counted from one: position 0 of a group starting at 8 is "9".
     */
    public String labelAt(int index) {
        return String.valueOf(start + index + 1);
    }
}
