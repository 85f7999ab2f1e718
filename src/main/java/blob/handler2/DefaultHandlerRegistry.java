package blob.handler2;

import blob.osc2.MessageEncoder;
import blob.message.KeyValue;
import blob.model2.ValueModel;
import blob.param.ParamFactory;

public final class DefaultHandlerRegistry extends HandlerRegistry {

	/**
	 * Sets the raw value directly instead of setKeyValue, with no error catching; null when the key
	 * is unknown.
	 */
	@Override
	public final ValueModel<?> findModel(KeyValue leaf) {
		ValueModel model;
		if((model = handlersByName.get(leaf.key)) != null) {
			model.update(leaf.value, null);
		}

		return model;
	}

	@Override
	public final byte[] encode(ParamFactory factory) {
		return MessageEncoder.encodeMessage(factory);
	}
}
