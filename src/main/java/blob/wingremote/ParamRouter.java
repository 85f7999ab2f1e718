/*
 * Maps hashed parameter keys to local models in both directions. Incoming messages are dispatched
 * by id: node messages update registered lists, and other messages feed value models. An id that
 * is known only as a list triggers a fresh request. Outgoing values are encoded into the message
 * type that fits their Java type and size, and floats pass through the timed scheduler first.
 */
package blob.wingremote;

import blob.codec.KeyHash;
import blob.command.CommandEntry;
import blob.handler2.TimedHandlerRegistry;
import blob.message.KeyValue;
import blob.framing2.FrameCodec;
import blob.framing2.EmptyStringMessage;
import blob.framing2.FloatMessage;
import blob.framing2.IntMessage;
import blob.framing2.LongStringMessage;
import blob.framing2.Message;
import blob.framing2.NodeMessage;
import blob.framing2.RequestMessage;
import blob.framing2.StringMessage;
import blob.framing2.WideIntMessage;
import blob.model2.EditableList;
import blob.model2.ValueModel;
import blob.commands.CommandTarget;

import java.util.HashMap;
import java.util.Map;

public final class ParamRouter extends TimedHandlerRegistry {

	/**
	 * Filled by onRemoved, keyed by the hash of each handler's label.
	 */
	private final Map<Integer, ValueModel<?>> boolParams = new HashMap<>();
	final Map<Integer, EditableList<?>> intParams = new HashMap<>();
	/**
	 * Reused by every sendParamLocal call; sendParam builds a fresh one, so the sync thread never
	 * writes into this instance.
	 */
	private final KeyValue keyValue = new KeyValue();

	ParamRouter() {
		super(80);
		keyValue.args = new Object[1];
		// Answers a command by requesting the parameter whose id is the hash of the command's
		// path.
		addListener(new CommandEntry<>("", (chain, arg) -> {
			final RequestMessage message;
			(message = new RequestMessage()).id = KeyHash.of(chain.path);
			context.send(FrameCodec.encodeMessage(message));
		}, CommandTarget.class));
	}

	@Override
	public void registerData(final EditableList<?> list) {
		super.registerData(list);
		final String key;
		final int keyHash = KeyHash.of((key = list.getName()));
		intParams.put(keyHash, list);
	}

	@Override
	public void onRemoved(final ValueModel<?> handler) {
		final String key;
		final int keyHash = KeyHash.of((key = handler.getLabel()));
		boolParams.put(keyHash, handler);
	}

	@Override
	public Map<String, ValueModel<?>> getHandlers() {
		final Map<String, ValueModel<?>> map = new HashMap<>();
		for (ValueModel<?> handler : boolParams.values()) {
			map.put(handler.getLabel(), handler);
		}
		return map;
	}

	public void sendParam(final Message message) {
		final KeyValue scratch = new KeyValue();
		scratch.args = new Object[1];
		dispatch(message, scratch);
	}

	public void sendParamLocal(final Message message) {
		dispatch(message, keyValue);
	}

	/**
	 * A node message whose node id has no registered list is dropped. For other messages a value
	 * model is tried first; if there is none, an id that names a list is requested again from the
	 * console, and unknown ids are ignored.
	 */
	private void dispatch(final Message message, final KeyValue keyValue) {
		if (message instanceof NodeMessage) {
			final NodeMessage paramMessage;
			final EditableList<?> list;
			if ((list = intParams.get((paramMessage = (NodeMessage) message).nodeId)) == null) {
				return;
			}
			keyValue.value = paramMessage;
			list.getTableModel().setKeyValue(keyValue);
			return;
		}
		final ValueModel<?> listener;
		if ((listener = boolParams.get(message.id)) == null) {
			if (intParams.get(message.id) == null) {
				return;
			}
			final RequestMessage request;
			(request = new RequestMessage()).id = message.id;
			context.send(FrameCodec.encodeMessage(request));
			return;
		}
		keyValue.args[0] = message;
		keyValue.value = message.getValue();
		listener.accept(keyValue);
	}

	@Override
	public <T> void onAdded(final ValueModel<T> handler) {
		// Float values are handed to the scheduler under their label instead of being sent at
		// once; other types go straight to process.
		if (handler.getValue() instanceof Float) {
			scheduler.schedule(handler.getLabel(), handler);
		} else {
			process(handler);
		}
	}

	@Override
	public void process(final ValueModel<?> handler) {
		final int paramId = KeyHash.of(handler.getLabel());
		final Object value;
		if ((value = handler.getValue()) instanceof Boolean) {
			final IntMessage message;
			(message = new IntMessage()).id = paramId;
			message.value = (((Boolean) value) ? 1 : 0);
			context.send(FrameCodec.encodeMessage(message));
		} else if (value instanceof Integer) {
			final int vol;
			// Ints up to 62 use IntMessage, so 62 goes as IntMessage while 63 or more uses
			// WideIntMessage; negative ints also use IntMessage.
			if ((vol = (Integer) value) < 63) {
				final IntMessage message;
				(message = new IntMessage()).id = paramId;
				message.value = vol;
				context.send(FrameCodec.encodeMessage(message));
			} else {
				final IntMessage message;
				(message = new WideIntMessage()).id = paramId;
				message.value = vol;
				context.send(FrameCodec.encodeMessage(message));
			}
		} else if (value instanceof Float) {
			final FloatMessage message;
			(message = new FloatMessage()).id = paramId;
			message.value = (Float) value;
			context.send(FrameCodec.encodeMessage(message));
		} else if (value instanceof String) {
			final String str;
			// Strings under 64 characters use StringMessage and longer ones use LongStringMessage.
			// A value of any type other than Boolean, Integer, Float or String sends nothing.
			if ((str = (String) value).isEmpty()) {
				final EmptyStringMessage message;
				(message = new EmptyStringMessage()).id = paramId;
				context.send(FrameCodec.encodeMessage(message));
			} else if (str.length() < 64) {
				final StringMessage message;
				(message = new StringMessage()).id = paramId;
				message.text = str;
				context.send(FrameCodec.encodeMessage(message));
			} else {
				final LongStringMessage message;
				(message = new LongStringMessage()).id = paramId;
				message.text = str;
				context.send(FrameCodec.encodeMessage(message));
			}
		}
	}
}
