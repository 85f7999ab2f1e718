package blob.core;

import blob.fx.FxManager;
import blob.model.ConsoleModel;

/**
 * Messages addressed to one object of the console's model: they carry its name as their label,
 * and their ids start at the base id.
 */
public abstract class MessageBase extends FxManager
{
	public MessageBase(ConsoleModel model) {
		super(model);
	}

	protected final String label() {
		return getModel().getName();
	}

	public abstract int baseId();
}
