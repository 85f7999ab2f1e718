package blob.mixer7;

import blob.model.ConsoleModel;

/**
 * Base of this package's parameter tables: a console object whose values are addressed by id.
 */
public class BaseParams extends ConsoleModel {
	public BaseParams() {
	}

	/**
	 * The key of the object's value with the given id, "&lt;name&gt;/&lt;id&gt;", as the console's
	 * value events are keyed.
	 */
	public String param(int id) {
		return getName() + "/" + id;
	}
}
