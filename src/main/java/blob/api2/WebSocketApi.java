/*
 * Serves websocket-facing routes: data and meter subscriptions per client, app state and mixer
 * metadata queries, and search, offline, connect and disconnect commands. Work that touches the
 * data model is posted to dataModel.msgQueue. Subscription routes post and return without waiting.
 * Search, offline and connect wrap their work in a SyncRunner and await it, so they respond only
 * after the console is published to AppStore and the watcher is started. The class is also the
 * ConnectionManager listener handed to the watcher.
 */
package blob.api2;

import blob.connect.ConnectRequest;
import blob.connect.MixerModels;
import blob.connect.OfflineRequest;
import blob.connect.SearchRequest;
import blob.connect.SearchResults;
import blob.subscription2.MeterSubscription;
import blob.connection3.ConnectionManager;
import blob.connection3.ConnectionState;
import blob.connection3.TopState;
import blob.console.FirmwareTooOldException;
import blob.mixer.MixerFamily;
import blob.mixer.MixerModel;
import blob.model.UnknownModelException;
import blob.settings.ControllerSettings;
import blob.settings7.MixerEntry;
import blob.api.ApiException;
import blob.connection.ConnectionPacket;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.router.Route;
import blob.task.SyncRunner;
import blob.websocket.AppStateDto;
import blob.websocket.Meter2Request;
import blob.websocket.MeterSubscribeRequest;
import blob.websocket.MeterUnsubscribeRequest;
import blob.websocket.SubscribeRequest;
import blob.mirror.WsClientConnection;
import lombok.SneakyThrows;

import java.io.IOException;

public final class WebSocketApi extends ControllerBase implements ConnectionManager.ConnectionListener {

	/**
	 * Maps a request to its websocket client connection; getClient treats a null result as an
	 * error.
	 */
	private final WebApi clientLookup;
	/**
	 * Console selections are published through its consoleProperty, whose listener forwards them
	 * to the AppHost.
	 */
	private final AppStore appStore;

	public WebSocketApi(WebApi clientLookup, AppStore appStore) {
		this.clientLookup = clientLookup;
		this.appStore = appStore;
	}

	@SneakyThrows
	@Route(path = "Subscribe data", description = "Subscribes to the data matching the given pattern. " +
			"Can only be called from a websocket.\n\n" +
			"Creating a subscription will cause the app to send the values if a new subscription was created, as well as on every change.\n" +
			"A single * may be used to indicate a wildcard for a single path segment.\n\n" +
			"If a value doesn't exist anymore due to a mixer configuration change (for example stereo bus gets unlinked) a value update with value=null, format=null will be sent.")
	final ApiResponse subscribeData(ApiRequest request,
	                                SubscribeRequest payload) {
		// getClient checks websocket, console and client before the path check, so those errors
		// take precedence over a missing path.
		var client = getClient(request);
		if (payload.path == null) {
			throw new ApiException("No path in payload provided");
		}

		// The subscription is made on the message queue, and the route returns without waiting for
		// it to run.
		dataModel.msgQueue.post(() -> {
			client.subscriber.subscribe(payload.path, payload.format);
		});
		return request.empty();
	}

	@SneakyThrows
	@Route(path = "Unsubscribe data", description = "Unsubscribes the data matching the given pattern. " +
			"The path must match 1:1 the path used for the subscription. Can only be called from a websocket.")
	final ApiResponse unsubscribeData(ApiRequest request,
	                                  SubscribeRequest payload) {
		if (console == null) {
			// Without a mixer the client's subscription is still dropped: it is kept for the next one.
			var client = clientLookup.findClient(request);
			if (client != null && payload.path != null) {
				dataModel.msgQueue.post(() -> client.subscriber.unsubscribe(payload.path));
			}
			return request.empty();
		}

		// With a console present, the path is validated after getClient and a null path throws,
		// unlike the branch above, which ignores it.
		var client = getClient(request);
		if (payload.path == null) {
			throw new ApiException("No path in payload provided");
		}

		dataModel.msgQueue.post(() -> {
			client.subscriber.unsubscribe(payload.path);
		});
		return request.empty();
	}

	@Deprecated
	@Route(path = "Subscribe metering", enabled = true, description = "Subscribes to the metering values of channels. " +
			"The metering data will be sent to '/console/metering/{id}'. " +
			"If a channel is stereo two values will be included (L/R). " +
			"You can call this request multiple times, either to update an existing subscription " +
			"or to subscribe to different channels with a different id.\n\n" +
			"The interval parameter defines the data rate in milliseconds (global per client).\n\n" +
			"Setting 'binary' to true will cause the reply to contain a base64 encoded string (non-padded). " +
			"The format is the following:\n\n" +
			"int16 fixed float point (factor 100) big endian")
	final ApiResponse subscribeMetering(ApiRequest request,
	                                    MeterSubscribeRequest payload) {
		var client = getClient(request);

		// The subscription is fully built on this thread. Only handing it to the client's meter
		// set is posted to the queue, so the lambda captures a finished object.
		var subs = new MeterSubscription();
		subs.path = "/console/metering/" + payload.id;
		subs.id = payload.id;
		subs.setSampleRate(payload.interval);
		subs.items = payload.toTargets();
		subs.binary = payload.binary;

		dataModel.msgQueue.post(() -> {
			client.subscriber.meters.subscribe(subs);
		});
		return request.empty();
	}

	@Route(path = "Subscribe metering", description = "Subscribes" +
			" to the metering values. The detailed description about this" +
			" endpoint is in the manual")
	final ApiResponse subscribeMetering2(ApiRequest request,
	                                     Meter2Request payload) {
		var client = getClient(request);

		var subs = new MeterSubscription();
		// Same as subscribeMetering but built from a Meter2Request and sent under the metering2
		// path prefix.
		subs.path = "/console/metering2/" + payload.id;
		subs.id = payload.id;
		subs.setSampleRate(payload.interval);
		subs.items = payload.toTargets();
		subs.binary = payload.binary;
		dataModel.msgQueue.post(() -> {
			client.subscriber.meters.subscribe(subs);
		});
		return request.empty();
	}

	@Route(path = "Unsubscribe metering", description = "Unsubscribes the metering request with the given id")
	final ApiResponse unsubscribeMetering(ApiRequest request, MeterUnsubscribeRequest payload) {
		// Without a console the request is accepted silently and nothing is posted.
		if (console == null) {
			return request.empty();
		}

		var client = getClient(request);
		dataModel.msgQueue.post(() -> {
			client.subscriber.meters.unsubscribe(payload.id);
		});
		return request.empty();
	}

	/**
	 * Only the websocket can call this.
	 */
	@Route(path = "Mixer config changed event", description = "Websocket only. " +
			"Gets broadcast to all clients if the mixer configuration has been changed. " +
			"This may happen for mixers which have configurable mono/stereo channel counts.")
	final ApiResponse onMixerConfigChanged(ApiRequest request) {
		requireWebsocket(request);
		requireConsole();
		return request.respond().ok(null);
	}

	@Route(path = "Get app state", description = "Returns the current state of the app.",
			type = AppStateDto.class)
	final ApiResponse getAppState(ApiRequest request) {
		// Reads the state machine directly on the request thread rather than through the message
		// queue.
		var connectionState = dataModel.stateMachine.state;
		var dto = new AppStateDto(connectionState);
		return request.respond().ok(dto);
	}

	@Route(path = "Get currently selected mixer", description = "Returns the meta-data of the currently used mixer.",
			type = MixerModels.CurrentMixer.class)
	final ApiResponse getCurrentMixer(ApiRequest request) {
		var player = dataModel.player;
		if(player == null) {
			// No player yields an ok response with a null body rather than an error.
			return request.respond().ok((Object) null);
		}
		var dto = new MixerModels.CurrentMixer(player);
		return request.respond().ok(dto);
	}

	@SneakyThrows
	@Route(path = "Start mixer search", description = "Starts searching for mixers of the given variant.")
	final ApiResponse startMixerSearch(ApiRequest request, SearchRequest searchRequest) {
		var consoleRef = new MixerEntry();
		consoleRef.id = searchRequest.consoleId;

		// A search can only start from the IDLE top state.
		if (dataModel.stateMachine.state.top != TopState.IDLE) {
			throw new ApiException("App state is not idle, please disconnect first");
		}
		// Finding the console, publishing it to AppStore and starting the search run in that order
		// on the message queue. await blocks this request until they have run.
		var query = new SyncRunner(() -> {
			var model = findConsole(consoleRef.id);
			appStore.consoleProperty.update(model, this);
			dataModel.watcher.startSearch(model, consoleRef, this);
		});
		dataModel.msgQueue.post(query);
		query.await();

		return request.respond().ok(null);
	}

	@SneakyThrows
	@Route(path = "Start offline mode", description = "Starts the offline mode for mixers of the given series and model.")
	final ApiResponse startOfflineMode(ApiRequest request, OfflineRequest settings) {
		if (dataModel.stateMachine.state.top != TopState.IDLE) {
			throw new ApiException("App state is not idle, please disconnect first");
		}
		MixerModel model = findConsole(settings.consoleId);

		int modelId = settings.modelId;
		// modelId 3 is used as given. modelId -1 with no model name takes the number of the
		// family's first output, so a first output numbered 2 gives 2. modelId -1 with a model
		// name set stays negative and is rejected below.
		if(modelId < 0 && settings.model == null) {
			modelId = model.getOutputs().get(0).number;
		}
		if(modelId < 0) {
			throw new ApiException("No model found with id " + modelId);
		}

		// The lambda needs an effectively final copy because modelId may be reassigned above.
		var finalModelId = modelId;
		var query = new SyncRunner(() -> {
			appStore.consoleProperty.update(model, this);

			// A fresh MixerEntry backs the controller settings, and the completion callback passed
			// to connectToIndex does nothing.
			var entry = new MixerEntry();
			var conf = new ControllerSettings(entry);
			dataModel.watcher.connectToIndex(model, finalModelId, conf, this, (player, resume) -> {
			});
		});
		dataModel.msgQueue.post(query);
		query.await();

		return request.respond().ok(null);
	}

	@Route(path = "Get mixer models", description = "Returns all supported mixer models.",
			type = MixerModels.class)
	final ApiResponse getMixerModels(ApiRequest request) {
		var dto = new MixerModels();
		var brands = MixerFamily.createBrands();
		for (var brand : brands.brands) {
			// Hidden brands are skipped, and each family of the remaining brands becomes one
			// console entry.
			if(brand.hidden) {
				continue;
			}
			for (var family : brand.models) {
				dto.consoles.add(new MixerModels.ConsoleEntry(brand, family));
			}
		}
		return request.respond().ok(dto);
	}

	@Route(path = "Get search results", description = "Returns a list of all mixers found in the network (of the current selected series)",
			type = SearchResults.class)
	final ApiResponse getSearchResults(ApiRequest request) {
		var watcher = dataModel.watcher;
		// Built from watcher.pending as it stands at the time of the call.
		var dto = new SearchResults(watcher.pending);
		return request.respond().ok(dto);
	}

	@Route(path = "Disconnect", description = "Stops the network stack and return to the initial app state")
	final ApiResponse disconnect(ApiRequest request) {
		// Disconnecting while already idle is a no-op that still responds ok.
		if (dataModel.stateMachine.state.top != TopState.IDLE) {
			dataModel.watcher.disconnect();
		}
		return request.respond().ok(null);
	}

	@SneakyThrows
	@Route(path = "Connect", description = "Connects to the mixer with the given IP/Hostname and model id")
	final ApiResponse connect(ApiRequest request, ConnectRequest connectRequest) {
		var consoleRef = new MixerEntry();
		consoleRef.id = connectRequest.consoleId;
		consoleRef.host = connectRequest.ip;

		// app state must be idle or searching for the right type
		if ((dataModel.stateMachine.state.connectionState != ConnectionState.SEARCHING)
				&& (dataModel.stateMachine.state.connectionState != ConnectionState.IDLE)) {
			throw new ApiException("App state is not idle or searching, please disconnect first");
		} else {
			MixerModel current = appStore.consoleProperty.getValue();
			// While searching, a connect is only allowed for the same id as the console being
			// searched. Searching with model id 5 and connecting with consoleId 7 is rejected,
			// while IDLE accepts any id.
			if (dataModel.stateMachine.state.connectionState == ConnectionState.SEARCHING && current != null && current.getModelId() != consoleRef.id) {
				throw new ApiException("Currently searching a different consoleId, please disconnect first");
			}
		}

		// Same order as in startMixerSearch, but the watcher connects straight to the given host
		// instead of searching.
		var query = new SyncRunner(() -> {
			var model = findConsole(consoleRef.id);
			appStore.consoleProperty.update(model, this);
			dataModel.watcher.connectToHost(model, consoleRef, this);
		});
		dataModel.msgQueue.post(query);
		query.await();

		return request.respond().ok(null);
	}

	@SneakyThrows
	private WsClientConnection getClient(ApiRequest request) {
		requireWebsocket(request);
		requireConsole();

		var clientId = clientLookup.findClient(request);
		if (clientId == null) {
			throw new ApiException("Could not get client from request");
		}
		return clientId;
	}

	@Override
	public void askThenRun(String action, Runnable next) {
		if (next != null) {
			next.run();
		}
	}

	@Override
	public void askBeforeSync(ConnectionPacket info, Runnable next) {
		if (next != null) {
			next.run();
		}
	}

	@Override
	public void askBeforeConnect(ConnectionPacket response, Runnable next) {
	}

	@Override
	public void onProtocolError(FirmwareTooOldException detected, ConnectionPacket info) {
	}

	@Override
	public void onRequestError(UnknownModelException e) {
	}

	@Override
	public void onIoError(IOException e) {
	}

	/**
	 * Resolves the id against a freshly created brand list and turns a miss into an ApiException
	 * naming the id.
	 */
	private static MixerFamily findConsole(long consoleId) throws ApiException {
		var console = MixerFamily.createBrands().findById(consoleId);
		if (console == null) {
			throw new ApiException("Console id " + consoleId + " not found");
		}
		return console;
	}
}
