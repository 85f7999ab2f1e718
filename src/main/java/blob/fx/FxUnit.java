package blob.fx;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;
import blob.model2.ValueModel;

/**
 * The effect unit object of a channel in the console's model.
 */
public class FxUnit extends ModelAccessor {
	public ValueModel<Float> gain;
	public ValueModel<Boolean> invert;

	public FxUnit(ConsoleModel model) {
		super(model);
	}
}
