/*
 * Registry of ValueModel handlers that turns model changes into OSC messages sent through the
 * owning controller and matches incoming messages back to models. The "sndOsc" command sends the
 * raw bytes of a PacketPayload unchanged.
 */
package blob.osc;

import blob.osc2.MessageCodec;
import blob.osc2.MessageEncoder;
import blob.command.CommandEntry;
import blob.zi.AbstractController;
import blob.handler2.HandlerRegistry;
import blob.crash.CrashLogger;
import blob.message.KeyValue;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.parse.ValueParser;
import blob.payload.PacketPayload;

public final class OscDispatcher extends HandlerRegistry {
	public OscDispatcher() {
		super();

		addListener(new CommandEntry<PacketPayload>("sndOsc", (data, param) -> {
			context.send(data.data);
		}, PacketPayload.class));
	}

	@Override
	public final <T> void onAdded(ValueModel<T> model) {
		final byte[] message = MessageEncoder.encodeRequest(model);
		context.send(message);
		context.send(message);
	}

	@Override
	public final <T> void addHandler(ValueModel<T> model, int code) {

		/*
		 * Code 0 sends the value as a label/int message
		 */
		if (code == 0) {
			final AbstractController<?, ?> ctrl = context;
			final Object value = model.getValue();
			final int index;
			// Float values are truncated toward zero, so 2.9 sends 2, and any value that is
			// neither Float nor Integer sends 0.
			if (value instanceof Float) {
				index = ((Float) value).intValue();
			} else if (value instanceof Integer) {
				index = (Integer) value;

			} else
				index = 0;
			
			final byte[] linkChange = MessageCodec.encodeStringInt(model.getLabel(), index);
			ctrl.send(linkChange);
	
		} else {
			// Any nonzero code sends the same request as onAdded.
			onAdded(model);
		}
	}

	@Override
	public final ValueModel<?> findModel(KeyValue obj) {
		ValueModel<?> h = null;
		// The fallback applies only to the literal key "node" with a String value, whose parsed
		// index is appended to "/node" for a second lookup.
		if (((h = handlersByName.get(obj.key)) == null) && obj.key.equals("node") && obj.value instanceof String) {
			String key = (String) obj.value;
			String clean = ValueParser.parseIndex(key);
			h = handlersByName.get("/node" + clean);
		}
		if (h != null) {
			// If the model rejects the message, the error is reported and null is returned, so the
			// caller skips it.
			try {
				h.accept(obj);
			} catch (Exception e) {
				CrashLogger.report(e);
				return null;
			}
			return h;
		} else {
			return null;
		}
	}

	@Override
	public final byte[] encode(ParamFactory params) {
		return MessageEncoder.encodeMessage(params);
	}
}
