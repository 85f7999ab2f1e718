package blob.output;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The graphic EQ object of one output in the console's model.
 */
public class GraphicEqOutput extends ModelAccessor {

    public GraphicEqOutput(ConsoleModel model) {
        super(model);
    }
}
