/*
 * Keeps value models by label, response handlers by path, named lists, and named command entries,
 * and routes incoming key/value messages to whichever matches. findModel checks path handlers
 * first and value models second. dispatch types 2, 1 and 0 put a model into successively fewer
 * lists, and each of the three types stores the model by label. pendingHandlers marks models to
 * ask the console for, and getUnhandledHandlers returns all the others. Command entries are found
 * by name and run either with a payload parsed from config text or with a plain value; restricted
 * entries run only when shouldDispatch is true.
 */
package blob.handler2;

import blob.mixer20.ChannelController;
import blob.command.CommandEntry;
import blob.api.ApiException;
import blob.config.ConfigFileWriter;
import blob.core.ResponseHandler;
import blob.config.ConfigSerializer;
import blob.zi.AbstractController;
import blob.crash.CrashLogger;
import blob.message.KeyValue;
import blob.model2.EditableList;
import blob.model2.ValueModel;
import blob.modes.ModeBinding;
import blob.param.ParamFactory;
import blob.reflect.ObjectFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HandlerRegistry implements HandlerSink {

	public static boolean verbose = false;
	/**
	 * Searched one by one by name, and the first entry with a matching name wins.
	 */
	public final List<CommandEntry<?>> listeners;
	/**
	 * Models dispatched with type 2.
	 */
	public final List<ValueModel<?>> eventHandlers;
	/**
	 * Label to model; a later registration under the same label replaces the earlier one.
	 */
	protected final Map<String, ValueModel<?>> handlersByName;
	protected final Map<String, EditableList<?>> dataHandlersByName;
	/**
	 * Models dispatched with type 1 or 2, plus mode binding values; their labels are left out of
	 * getUnhandledHandlers.
	 */
	final List<ValueModel<?>> pendingHandlers;
	/**
	 * Path to handler, checked before the models in findModel.
	 */
	protected final Map<String, ResponseHandler> responseHandlers = new HashMap<>();
	protected AbstractController<?, ?> context;

	public HandlerRegistry() {
		listeners = new ArrayList<>();
		eventHandlers = new ArrayList<>();
		handlersByName = new HashMap<>();
		dataHandlersByName = new HashMap<>();
		pendingHandlers = new ArrayList<>();
	}

	/**
	 * The controller argument is ignored here; only the context is stored.
	 */
	public void init(AbstractController<?, ?> context, ChannelController<?> controller) {
		this.context = context;
	}

	public void onStart() {

	}

	public void onStop() {

	}

	@Override
	public void onRemoved(ValueModel<?> handler) {
		ValueModel<?> existingHandler;
		// Stores the model under its label, replacing any model already there.
		if((existingHandler = handlersByName.put(handler.getLabel(), handler)) != null) {
			existingHandler.getLabel();
		}

	}

	@Override
	public void dispatch(ValueModel<?> handler, int type) {
		// Type 2 adds to eventHandlers and then runs type 1, which adds to pendingHandlers and
		// stores by label; type 0 only stores; other values do nothing. So a type-2 model ends up
		// in all three collections.
		if(type == 2) {
			eventHandlers.add(handler);
			dispatch(handler, 1);
		} else if(type == 1) {
			pendingHandlers.add(handler);
			onRemoved(handler);
		} else if(type == 0) {
			onRemoved(handler);
		}

	}

	/**
	 * Registers a control that a settings builder made, as dispatch type 0 does.
	 */
	public void register(ValueModel<?> control) {
		dispatch(control, 0);
	}

	/**
	 * Registers the group and mode values of a mode binding under their keys at the console, as
	 * ones to ask the console for.
	 */
	public void register(ModeBinding binding) {
		// Keyed by the console keys, not by the models' labels.
		handlersByName.put(binding.groupKey, binding.groupValue());
		handlersByName.put(binding.modeKey, binding.modeValue());
		pendingHandlers.add(binding.groupValue());
		pendingHandlers.add(binding.modeValue());
	}

	/**
	 * Hands the console's messages under the handler's path to it.
	 */
	public void register(ResponseHandler handler) {
		responseHandlers.put(handler.getPath(), handler);
	}

	/**
	 * The same as {@link #register(ValueModel)}.
	 */
	public void add(ValueModel<?> control) {
		register(control);
	}

	/**
	 * Hands the console's responses under the handler's path to it as findModel receives them.
	 */
	public void submit(ResponseHandler handler, int type) {
		// type is ignored; the handler is keyed by its path field.
		responseHandlers.put(handler.path, handler);
	}

	public void registerData(EditableList<?> data) {
		dataHandlersByName.put(data.getName(), data);
	}

	public final void addListener(CommandEntry<?> listener) {
		listeners.add(listener);
	}

	public final void sendString(String target, String data) {
		// Loops until an entry's name matches; if none matches it returns without doing anything.
		Iterator<?> itr = listeners.iterator();

		CommandEntry entry;
		do {
			if(!itr.hasNext()) {
				return;
			}
		} while(!(entry = (CommandEntry<?>)itr.next()).name.equals(target));

		try {
			// Builds a payload of the entry's type, fills it from the parsed config text, and runs
			// the callback with no registry; failures are rethrown unchecked.
			Object payload = ObjectFactory.newInstance(entry.payloadType);
			ConfigSerializer.apply(payload, new ConfigFileWriter().load(data), false);
			entry.callback.exec(payload, null);
		} catch(ApiException | IOException ex) {
			throw new RuntimeException(ex);
		}
	}

	public void dispatch(String target, Object value) {
		Iterator<?> itr = listeners.iterator();

		CommandEntry entry;
		do {
			if(!itr.hasNext()) {
				return;
			}
		} while(!(entry = (CommandEntry<?>)itr.next()).name.equals(target));

		// restricted entries only run when dispatching is allowed
		if(!entry.restricted || shouldDispatch()) {
			// The registry is passed as the callback's second argument.
			entry.callback.exec(value, this);
		}

	}

	/**
	 * Returns null for an unknown key either way. Errors from setKeyValue are reported and printed
	 * but the model is still returned.
	 */
	public ValueModel<?> findModel(KeyValue leaf) {
		ResponseHandler response;
		// A path handler takes the message, and null is returned because no model was updated.
		if((response = responseHandlers.get(leaf.key)) != null) {
			response.handle(leaf);
			return null;
		}

		ValueModel<?> model;
		if((model = handlersByName.get(leaf.key)) == null) {
			if(verbose) {
				return null;
			}

			return null;
		} else {
			try {
				model.setKeyValue(leaf);
			} catch(Throwable ex) {
				CrashLogger.report(ex);
				ex.printStackTrace();
			}

			return model;
		}
	}

	public <T> void onAdded(ValueModel<T> model) {

	}

	public <T> void addHandler(ValueModel<T> model, int type) {
		// type is ignored; this only calls the onAdded hook, which does nothing here.
		onAdded(model);
	}

	public Map<String, ValueModel<?>> getHandlers() {
		// Returns the live map, so changes made by a caller affect lookups.
		return handlersByName;
	}

	public final Map<String, EditableList<?>> getDataHandlers() {
		return dataHandlersByName;
	}

	public final Map<String, ValueModel<?>> getUnhandledHandlers() {
		// Copies the map, then removes the pending labels; with A, B and C registered and B
		// pending, A and C are returned.
		Map<String, ValueModel<?>> map = new HashMap<>(handlersByName);
		Iterator<?> itr = pendingHandlers.iterator();

		while(itr.hasNext()) {
			ValueModel<?> handler = (ValueModel<?>)itr.next();
			map.remove(handler.getLabel());
		}

		return map;
	}

	public byte[] encode(ParamFactory factory) {
		// Default with no encoding: an empty array.
		return new byte[0];
	}

	public boolean shouldDispatch() {
		// false means restricted command entries never run in this base class.
		return false;
	}

	public void onDestroy() {

	}
}
