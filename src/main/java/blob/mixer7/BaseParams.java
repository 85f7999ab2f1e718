package blob.mixer7;

import blob.any.ParamTable;

/**
 * Base of this package's parameter tables; it adds nothing to ParamTable.
 */
public class BaseParams extends ParamTable {
	public BaseParams() {
	}
}
