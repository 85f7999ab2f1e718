package blob.generator;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The signal generator manager object of the console's model.
 */
public class SignalGeneratorManager extends ModelAccessor {

    public SignalGeneratorManager(ConsoleModel model) {
        super(model);
    }
}
