package blob.paths;

import blob.model2.ValueModel;
import blob.processing.Processor;

/**
 * A processing block whose insert point can be chosen, as the index of the insert mode.
 */
public class InsertModeParam extends Processor {
    public ValueModel<Integer> insertMode;

    public InsertModeParam(String name) {
        super(name);
    }
}
