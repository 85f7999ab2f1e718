/*
 * Reads three model strings at fixed indices: a label, a unit and a hint.
 */
package blob.messages;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

public class StringMessages extends ModelAccessor {

	public StringMessages(ConsoleModel c) {
		super(c);
	}

	public String getLabel() {
		return stringAt(0x1000); // 4096
	}

	public String getUnit() {
		return stringAt(0x104);
	}

	public String getHint() {
		return stringAt(0x100c);
	}

}
