package blob.params;

import blob.model.ConsoleModel;

/**
 * The addresses of a console's bus parameters.
 */
public abstract class AbstractBusParams {
	protected final ConsoleModel model;

	public AbstractBusParams(ConsoleModel model) {
		this.model = model;
	}

	public abstract int startAddress();
	public abstract int levelAddress();
}
