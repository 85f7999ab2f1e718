/*
 * Reads a default name string at 4098 and per-index names from 4103 on, so index 2 reads string
 * 4105.
 */
package blob.labels;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

public class LabelTable extends ModelAccessor {

	public LabelTable(ConsoleModel m) {
		super(m);
	}

	public String getDefaultName() {
		return stringAt(4098);
	}

	public String getNameAt(int idx) {
		return stringAt(idx + 4103);
	}

}
