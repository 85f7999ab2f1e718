package blob.gain;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The gain object of one FX send in the console's model.
 */
public class FxSendGain extends ModelAccessor {

    public FxSendGain(ConsoleModel model) {
        super(model);
    }
}
