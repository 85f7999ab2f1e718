package blob.fx;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

/**
 * The global tap tempo object of the console's model, shared by the effects.
 */
public class TapTempo extends ModelAccessor {

	public TapTempo(ConsoleModel model) {
		super(model);
	}
}
