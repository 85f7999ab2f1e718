package blob.fx;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The FX manager object of the console's model, which presets of an effect rack are sent to.
 */
public class FxManager extends ModelAccessor {

	public FxManager(ConsoleModel model) {
		super(model);
	}

	public final ConsoleModel getModel() {
		return model;
	}
}
