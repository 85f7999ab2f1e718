package blob.protocol;

import blob.handler2.HandlerRegistry;
import blob.message.KeyValue;
import blob.model2.ValueModel;

/**
 * The registry of a console's values by address: a received value goes to the model registered
 * under its key.
 */
public final class MessageRouter extends HandlerRegistry
{
	/**
	 * The model that took the value, or null when no model has that key.
	 */
	public ValueModel<?> dispatch(KeyValue key)
	{
		return findModel(key);
	}
}
