package blob.sequence;

import blob.model2.ValueModel;

/**
 * The bus type assignment of a channel's routes, as copied from the bus selector of the channel
 * before it; it is kept only.
 */
public class BusRouting {
    private ValueModel<Integer> assignment;

    public void apply(ValueModel<Integer> assignment) {
        this.assignment = assignment;
    }

}
