/*
 * Wraps the model through ModelAccessor and adds no members of its own.
 */
package blob.messages;

import blob.model.ConsoleModel;
import blob.model.ModelAccessor;

public final class EmptyMessage extends ModelAccessor {

	public EmptyMessage(ConsoleModel m) {
		super(m);
	}

}
