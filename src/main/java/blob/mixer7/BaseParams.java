package blob.mixer7;

import blob.model.ConsoleModel;

/**
 * Base of this package's parameter tables; it adds nothing to ConsoleModel.
 */
public class BaseParams extends ConsoleModel {
	public BaseParams() {
	}
}
