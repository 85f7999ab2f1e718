/*
 * Runs the app's HTTP and websocket API. open creates the controller modules, binds each route
 * path to a module method on the router dispatcher, binds every module to the host context and
 * then starts the server on the given address. The class is also the dispatcher's error mapper and
 * the server's connection listener, and it keeps one WsClientConnection per connected socket in a
 * map that is only touched inside synchronized(this). As a sync handler it receives attach and
 * detach, passes them to every module and every open client, and remembers the last session so
 * that clients connecting later are attached at once. close stops the socket server and removes
 * the two engine listeners that open added.
 */
package blob.api2;

import blob.binding.ObservableNotification;
import blob.crash.CrashLogger;
import blob.mix.MixService;
import blob.aps.SerialLambdas;
import blob.logging.Logger;
import blob.apr.RouteBuilder;
import blob.apr.Router;
import blob.tree4.RootNode;

import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.info.Contact;
import io.swagger.v3.oas.models.info.Info;
import io.swagger.v3.oas.models.servers.Server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills three roles at once: error mapping for the dispatcher, socket connect and disconnect
 * events from the server, and sync handling under the key "web".
 */
public class WebApi implements blob.apr.ExceptionMapper, blob.apw.ConnectionListener, blob.sync.SyncHandler {
	/**
	 * Filled by open in a fixed order; bind, attach and detach all walk the list in that same
	 * order.
	 */
	private final List<ControllerBase> modules = new ArrayList<>();
	/**
	 * A single instance is shared as the handler writer of every websocket client, and attach
	 * points it at each new data source.
	 */
	private final Subscriptions wsSubscriptions = new Subscriptions();
	private final blob.router.RouterServer httpServer = new blob.router.RouterServer();
	/**
	 * Maps each live socket to its connection; every read and write of this map happens inside
	 * synchronized(this).
	 */
	private final Map<blob.apw.SocketClient, blob.mirror.WsClientConnection> clients = new HashMap<>();

	private final AppStore server;
	private final AppHost config;
	private final InetSocketAddress address;
	/**
	 * Stays null until the first attach; onConnect checks it to decide whether a new client can be
	 * attached straight away.
	 */
	private RootNode session;
	private blob.mixer20.ChannelController<?> dataSource;
	/**
	 * Registers this instance as error mapper and connection listener before anything starts; the
	 * AppStore is built from the host's engine and the host itself.
	 */
	public WebApi(blob.web.WebContext host, InetSocketAddress address) {
		this.config = host;
		this.address = address;
		this.httpServer.dispatcher.errorMapper = this;
		this.httpServer.listener = this;
		this.server = new AppStore(host.getEngine(), host);
	}
	/**
	 * Registers the AppStore on the engine's state machine and on the bus under the same id that
	 * close later unsubscribes with, before any route exists.
	 */
	@Override public final void open() throws IOException {
		this.server.engine.stateMachine.addListener(this.server);
		this.server.engine.bus.subscribe(1, this.server);
		final WebApi api = this;
		// The order in which modules are added here is the order of the later bind, attach and
		// detach calls.
		final MixerApi mixerApi = new MixerApi();
		api.modules.add(mixerApi);
		final WebSocketApi webSocketApi = new WebSocketApi(api, api.server);
		api.modules.add(webSocketApi);
		final NetworkModule networkModule = new NetworkModule();
		api.modules.add(networkModule);
		final CrashApi crashApi = new CrashApi();
		api.modules.add(crashApi);
		final DcaController dcaController = new DcaController();
		api.modules.add(dcaController);
		final UiModule uiModule = new UiModule();
		api.modules.add(uiModule);
		final PresetModule presetModule = new PresetModule();
		api.modules.add(presetModule);
		final RfModule rfModule = new RfModule();
		api.modules.add(rfModule);
		api.httpServer.dispatcher.addOptionsRoute();
		final MixService mixService = api.config.getEngine();
		// The engine's search result list is read once here, because the searchResults route below
		// wraps it in its converter.
		final blob.collections.ObservableList searchResultViewModel = mixService.watcher.results;
		RouteBuilder route;
		// Each route follows the same steps: get() or post() creates a builder on the dispatcher,
		// path is set, an optional converter is attached, and build binds the handler; the cast
		// picks its shape, Consumer for request-only handlers and Function, BiFunction or
		// TriFunction for handlers that also take path captures or a body, in that order.
		route = api.httpServer.dispatcher.get();
		route.path = "/openapi.json";
		// /openapi.json is served by the ApiRequest overload of onDisconnect, which generates the
		// spec, and /info by the ApiRequest overload of onConnect, which returns the app info;
		// these overloads only share their names with the socket callbacks.
		route.build((SerialLambdas.SerializableConsumer) api::onDisconnect);
		route = api.httpServer.dispatcher.get();
		route.path = "/info";
		route.build((SerialLambdas.SerializableConsumer) api::onConnect);
		route = api.httpServer.dispatcher.get();
		route.path = "/development/crashTest";
		route.build((SerialLambdas.SerializableConsumer) crashApi::crash);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/state";
		// withConverter ties the route to an observable app property; the boolean is true here and
		// for the busy flag, false for the console property.
		route.withConverter(api.server.taskQueue, true).build((SerialLambdas.SerializableConsumer) webSocketApi::getAppState);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/mixers/available";
		route.build((SerialLambdas.SerializableConsumer) webSocketApi::getMixerModels);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/mixers/current";
		route.withConverter(api.server.consoleProperty, false).build((SerialLambdas.SerializableConsumer) webSocketApi::getCurrentMixer);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/mixers/search";
		route.build((SerialLambdas.SerializableFunction<blob.connect.SearchRequest>) webSocketApi::startMixerSearch);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/mixers/offline";
		route.build((SerialLambdas.SerializableFunction<blob.connect.OfflineRequest>) webSocketApi::startOfflineMode);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/mixers/searchResults";
		// Sets the converter field directly, with a notification wrapper over the search result
		// list, instead of going through withConverter.
		route.converter = new ObservableNotification<>(searchResultViewModel);
		route.build((SerialLambdas.SerializableConsumer) webSocketApi::getSearchResults);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/mixers/disconnect";
		route.build((SerialLambdas.SerializableConsumer) webSocketApi::disconnect);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/mixers/connect";
		route.build((SerialLambdas.SerializableFunction<blob.connect.ConnectRequest>) webSocketApi::connect);

		route = api.httpServer.dispatcher.get();
		route.path = "/app/network/interfaces";
		route.build((SerialLambdas.SerializableConsumer) networkModule::getInterfaces);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/network/interfaces/primary";
		route.build((SerialLambdas.SerializableFunction<blob.dto.InterfaceSelection>) networkModule::setPrimaryInterface);

		route = api.httpServer.dispatcher.post();
		route.path = "/app/save";
		route.build((SerialLambdas.SerializableConsumer) dcaController::saveSettings);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/idcas";
		route.build((SerialLambdas.SerializableConsumer) dcaController::getDcas);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/idcas";
		route.build((SerialLambdas.SerializableFunction<blob.dto.DcaRequest>) dcaController::createDca);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/idcas/rearrange";
		route.build((SerialLambdas.SerializableFunction<blob.dto.ReorderRequest>) dcaController::reorderDcas);
		route = api.httpServer.dispatcher.post();
		// Captures are written as {regex: name}; [0-9]+ accepts only decimal digits, so
		// /app/idcas/3 calls modifyDca(3, body) while /app/idcas/-1 does not match this route.
		route.path = "/app/idcas/{[0-9]+: index}";
		route.build((SerialLambdas.SerializableBiFunction<Integer, blob.dto.DcaRequest>) dcaController::modifyDca);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/idcas/{[0-9]+: index}/delete";
		route.build((SerialLambdas.SerializableFunction<Integer>) dcaController::deleteDca);

		route = api.httpServer.dispatcher.get();
		route.path = "/app/presets/lastError";
		route.build((SerialLambdas.SerializableConsumer) presetModule::getLastError);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/presets/scopes";
		route.build((SerialLambdas.SerializableConsumer) presetModule::getScopes);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/presets/scenes/create";
		route.build((SerialLambdas.SerializableConsumer) presetModule::createScene);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/presets/scenes/apply";
		route.build((SerialLambdas.SerializableFunction<blob.binding2.Scopes>) presetModule::applyScene);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/presets/channel/apply";
		route.build((SerialLambdas.SerializableFunction<blob.binding2.Target>) presetModule::applyChannelPreset);
		route = api.httpServer.dispatcher.post();
		route.path = "/app/presets/channel/create";
		route.build((SerialLambdas.SerializableFunction<blob.binding2.Source>) presetModule::createChannelPreset);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/onConfigChanged";
		route.withConverter(api.server.busyFlag, true).build((SerialLambdas.SerializableConsumer) webSocketApi::onMixerConfigChanged);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/information";
		route.build((SerialLambdas.SerializableConsumer) mixerApi::getChannelArchitecture);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/mixTargets";
		route.build((SerialLambdas.SerializableConsumer) mixerApi::getSignalSinks);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/metering/subscribe";
		route.build((SerialLambdas.SerializableFunction<blob.websocket.MeterSubscribeRequest>) webSocketApi::subscribeMetering);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/metering2/subscribe";
		route.build((SerialLambdas.SerializableFunction<blob.websocket.Meter2Request>) webSocketApi::subscribeMetering2);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/metering/unsubscribe";
		route.build((SerialLambdas.SerializableFunction<blob.websocket.MeterUnsubscribeRequest>) webSocketApi::unsubscribeMetering);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/data/categories";
		route.build((SerialLambdas.SerializableConsumer) mixerApi::getDataCategories);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/data/paths";
		route.build((SerialLambdas.SerializableConsumer) mixerApi::getDataPaths);
		route = api.httpServer.dispatcher.get();
		// The path capture takes a dotted data path such as input.1.gain and passes it to
		// getSubPath as a String.
		route.path = "/console/data/paths/{[a-zA-Z.\\d-+]+: path}";
		route.build((SerialLambdas.SerializableFunction<String>) mixerApi::getSubPath);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/auth/info";
		route.build((SerialLambdas.SerializableConsumer) mixerApi::getSecurity);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/auth/login";
		route.build((SerialLambdas.SerializableFunction<blob.account2.Credentials>) mixerApi::login);
		route = api.httpServer.dispatcher.get();
		// Two captures in order, the data path and a value made only of digits, dots and minus
		// signs, both passed as strings: /convert/a.b/ntov/0.5 calls convertToUnit("a.b", "0.5").
		route.path = "/convert/{[a-zA-Z.\\d-+]+: path}/ntov/{[\\d.-]+: val}";
		route.build((SerialLambdas.SerializableBiFunction<String, String>) mixerApi::convertToUnit);
		route = api.httpServer.dispatcher.get();
		route.path = "/convert/{[a-zA-Z.\\d-+]+: path}/vton/{[\\d.-]+: val}";
		route.build((SerialLambdas.SerializableBiFunction<String, String>) mixerApi::convertToNormalized);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/data/definitions/{[a-zA-Z.\\d-+]+: path}";
		route.build((SerialLambdas.SerializableFunction<String>) mixerApi::getDefinitionForPath);
		route = api.httpServer.dispatcher.get();
		route.path = "/console/data/definitions2/{[a-zA-Z.\\d-+]+: path}";
		route.build((SerialLambdas.SerializableFunction<String>) mixerApi::getDefinitionsForPaths);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/data/subscribe";
		route.build((SerialLambdas.SerializableFunction<blob.websocket.SubscribeRequest>) webSocketApi::subscribeData);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/data/unsubscribe";
		route.build((SerialLambdas.SerializableFunction<blob.websocket.SubscribeRequest>) webSocketApi::unsubscribeData);
		route = api.httpServer.dispatcher.get();
		// The format capture uses .+ and so is not limited like the path; the get route receives
		// path then format, and the set route below adds the ValueDto body as third argument.
		route.path = "/console/data/get/{[a-zA-Z.\\d-+]+: path}/{.+: format}";
		route.build((SerialLambdas.SerializableBiFunction<String, String>) mixerApi::getValue);
		route = api.httpServer.dispatcher.post();
		route.path = "/console/data/set/{[a-zA-Z.\\d-+]+: path}/{.+: format}";
		route.build((SerialLambdas.SerializableTriFunction<String, String, blob.data.ValueDto>) mixerApi::setValue);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/ui/selectedChannel";
		route.build((SerialLambdas.SerializableConsumer) uiModule::getSelectedChannel);
		route = api.httpServer.dispatcher.get();
		route.path = "/app/ui/selectedChannel/{.+: nameOrIndex}";
		route.build((SerialLambdas.SerializableFunction<String>) uiModule::selectChannel);
		route = api.httpServer.dispatcher.get();
		route.path = "/rf/connectors";
		route.build((SerialLambdas.SerializableConsumer) rfModule::getConnectors);
		route = api.httpServer.dispatcher.post();
		route.path = "/rf/search/start";
		route.build((SerialLambdas.SerializableFunction<blob.device.ConnectorRef>) rfModule::startSearch);
		route = api.httpServer.dispatcher.post();
		route.path = "/rf/search/stop";
		route.build((SerialLambdas.SerializableConsumer) rfModule::stopSearch);
		route = api.httpServer.dispatcher.get();
		route.path = "/rf/search/results";
		route.build((SerialLambdas.SerializableConsumer) rfModule::getSearchResults);
		route = api.httpServer.dispatcher.get();
		route.path = "/rf/devices";
		route.build((SerialLambdas.SerializableConsumer) rfModule::getDevices);
		route = api.httpServer.dispatcher.post();
		route.path = "/rf/devices/add";
		route.build((SerialLambdas.SerializableFunction<blob.device.DeviceRef>) rfModule::addDevice);
		route = api.httpServer.dispatcher.post();
		route.path = "/rf/devices/remove/{[0-9]+: uid}";
		route.build((SerialLambdas.SerializableFunction<Integer>) rfModule::removeDevice);
		// The catch-all GET pattern matches any path, even an empty one, and hands it to
		// FallbackModule.handleAny; it is added after every other route.
		final FallbackModule fallback = new FallbackModule();
		route = api.httpServer.dispatcher.get();
		route.path = "{.*: any}";
		route.build((SerialLambdas.SerializableFunction<String>) fallback::handleAny);
		// Modules are bound to the host context only after all routes exist and before the server
		// starts listening.
		for(ControllerBase controller : api.modules)
			controller.bind(this.config);

		// The server starts only after every route and module binding is in place.
		api.httpServer.start(this.address);
		Logger.info("WebApi", "Started websocket at " + this.address);
	}
	/**
	 * Only stops the socket server and removes the engine listeners; modules are not detached and
	 * client connections stay in the map.
	 */
	@Override public final void close() {
		final blob.router.RouterServer httpServer = this.httpServer;
		// stop the socket server; failures while stopping are ignored
		if(httpServer.socketServer != null) {
			try {
				httpServer.socketServer.stop();
			} catch(Exception ignored) {}
			// The field is cleared even when stop threw, so a second close skips the stop call.
			httpServer.socketServer = null;
		}
		this.server.engine.stateMachine.removeListener(this.server);
		this.server.engine.bus.unsubscribe(1, this.server);
	}
	/**
	 * Builds the app info from the host's NamedInterval: its label becomes version and its
	 * duration becomes versionCode.
	 */
	blob.apo.ApiResponse onConnect(blob.apo.ApiRequest request) {
		final blob.service.NamedInterval interval = this.config.getNetwork();
		final blob.dto.AppInfo info = new blob.dto.AppInfo();
		info.version     =  interval.label;
		info.versionCode = interval.duration;
		return request.respond().ok(info);
	}
	blob.apo.ApiResponse onDisconnect(blob.apo.ApiRequest request) {
		// The anonymous generator sets title, description, contact and version on the spec and
		// adds a server entry whose URL is built from the incoming request.
		final blob.apidoc.SpecGenerator generator = new blob.apidoc.SpecGenerator() {
			@Override public final void customize(OpenAPI input) {
				input.info(new Info().title("Console Remote").description("This API can be used to remote control digital mixers via console remote.").contact(new Contact().url("https://console-remote.example")).version("1.1"));
				input.addServersItem(new Server().description("Main endpoint").url(WebApi.this.httpServer.buildUrl(request)));
			}
		};
		try {
			// The spec is generated from the dispatcher itself, so it reflects the routes
			// registered in open.
			final String json = generator.generate(this.httpServer.dispatcher);
			final blob.apo.ApiResponse response = request.respond();
			response.body(new blob.apq.TextBody(json));
			return response.contentType("application/json");
		} catch(blob.apidoc.SpecException ex) {
			// SpecException is wrapped unchecked so the handler needs no checked exception in its
			// signature.
			throw new RuntimeException(ex);
		}
	}
	/**
	 * Modules are detached first, then every open client is disconnected under the lock; entries
	 * are not removed from the clients map here.
	 */
	@Override public final void detach() {
		for(ControllerBase controller : this.modules)
			controller.detach();
		synchronized(this) {
			for(blob.mirror.WsClientConnection connection : this.clients.values())
				connection.disconnect();
		}
	}
	/**
	 * Stores session and data source first so that later onConnect calls attach new clients, then
	 * updates the shared subscriptions, every module and every existing client, in that order.
	 */
	@Override public final void attach(blob.mixer20.ChannelController<?> dataSource, RootNode session) {
		this.session = session;
		this.dataSource = dataSource;
		this.wsSubscriptions.attach(dataSource);
		for(ControllerBase controller : this.modules)
			controller.attach(dataSource, session);
		synchronized(this) {
			for(blob.mirror.WsClientConnection connection : this.clients.values())
				connection.subscriber.attach(session, dataSource);
		}
	}
	@Override public final String getKey() {
		return "web";
	}
	@Override public final String getLabel() {
		return "Web";
	}
	/**
	 * Creates a connection for the new socket, sets its handler's session to the engine and its
	 * writer to the shared subscriptions, registers the handler on the state machine and calls
	 * notifyListener for it, and subscribes it to the current session when one exists. The socket
	 * is stored in the map last, so if any step throws, the Throwable is only logged as a warning
	 * and the socket has no entry.
	 */
	@Override public final void onConnect(blob.apw.SocketClient socket) {
		try {
			synchronized(this) {
				final blob.mirror.WsClientConnection connection = new blob.mirror.WsClientConnection(socket, this);
				final blob.mirror.MirrorHandler handler = connection.handler;
				final MixService mixService = this.config.getEngine();
				final Subscriptions subscriptions = this.wsSubscriptions;
				handler.session = mixService;
				handler.writer  = subscriptions;
				mixService.stateMachine.addListener(handler);
				mixService.stateMachine.notifyListener(handler);
				if(this.session != null)
					connection.subscriber.attach(this.session, this.dataSource);
				this.clients.put(socket, connection);
			}
		} catch(Throwable e) {
			Logger.warn("WebApi", "Could not handle ws request: " + e.getMessage());
		}
	}
	/**
	 * Removes under the lock but calls disconnect outside it; an unknown or already removed socket
	 * yields null and nothing else happens.
	 */
	@Override public final void onDisconnect(blob.apw.SocketClient socket) {
		final blob.mirror.WsClientConnection result;
		synchronized(this) {
			result = this.clients.remove(socket);
		}
		if(result != null)
			result.disconnect();
	}
	/**
	 * Only an Exchange request carries a socket client; any other request yields null, as does a
	 * socket without a registered connection.
	 */
	public final blob.mirror.WsClientConnection findClient(blob.apo.ApiRequest request) {
		if(!(request instanceof blob.apo.Exchange))
			return null;
		final blob.apw.SocketClient socket = ((blob.apo.Exchange) request).client;
		final blob.mirror.WsClientConnection result;
		synchronized(this) {
			result = this.clients.get(socket);
		}
		return result;
	}
	/**
	 * Each throwable gets its own ErrorHandler instance.
	 */
	@Override public final Router.ExceptionHandler mapError(Throwable x) {
		return new ErrorHandler(x);
	}
	static final class ErrorHandler extends Router.ExceptionHandler {
		protected ErrorHandler(Throwable x) {
			super(x);
		}
		/**
		 * Logging an error sends it to CrashLogger.report.
		 */
		@Override public final void logError(Throwable ex) {
			CrashLogger.report(ex);
		}
	}
}
