package blob.sequence;

import blob.model2.ValueModel;

/**
 * The bus type assignment a channel's routes follow, copied from the bus selector of the channel
 * before it.
 */
public class BusRouting {
    private ValueModel<Integer> assignment;

    public void apply(ValueModel<Integer> assignment) {
        this.assignment = assignment;
    }

}
