/*
 * Sends a newly added value to the console as its label with one float argument.
 */
package blob.mixer.protocol;

import blob.osc2.MessageCodec;
import blob.model2.ValueModel;
import blob.handler2.HandlerRegistry;

public final class ValueWriter extends HandlerRegistry {
	@Override
	public final <T> void onAdded(ValueModel<T> model) {
		Object value = model.getValue();
		float f;
		if (value instanceof Boolean) {
			// true becomes 1 and false 0; a value that is not a Boolean, Integer or Float sends
			// nothing.
			f = (boolean)value ? 1 : 0;
		} else if (value instanceof Integer) {
			f = (int)value;
		} else if (value instanceof Float) {
			f = (float)value;
		} else
			return;
		context.send(MessageCodec.encodeStringFloat(model.getLabel(), f));
	}
}
