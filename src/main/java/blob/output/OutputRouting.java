package blob.output;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The output routing object of one output in the console's model.
 */
public class OutputRouting extends ModelAccessor {

    public OutputRouting(ConsoleModel model) {
        super(model);
    }
}
