package blob.remote2;

import blob.packet.Packet;
import blob.packet.WelcomePacket;
import blob.app.App;
import blob.mix.MixService;
import blob.api.ApiException;
import blob.api.AsyncCall;
import blob.rows.BoundRowList;
import blob.rows.IndexedCallback;
import blob.rows.Row;
import blob.mixer.MixerFamily;
import blob.client.ClientListener;
import blob.client.WebSocketClient;
import blob.agent.Connection;
import blob.codec.Base64Codec;
import blob.collections.ObservableList;
import blob.executors.BackgroundExecutors;
import blob.config.ApplicationContext;
import blob.settings7.MixerEntry;
import blob.connect.DiscoveryScreen;
import blob.defer.EventBridge;
import blob.hostbase.HostBase;
import blob.act.IconLabel;
import blob.act.TextLabel;
import blob.app.LauncherScreen;
import blob.layout6.DockLayout;
import blob.layout6.PaddingBox;
import blob.oauth.OAuthConfig;
import blob.menu.Handles;
import blob.mixer.MixerId;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.net.AddressEntry;
import blob.net.Listener;
import blob.net.QueryStrings;
import blob.oauth.OAuthClient;
import blob.effect.Effect;
import blob.platform.host.Browser;
import blob.platform.Platform;
import blob.proxy.DelegateWrapper;
import blob.registry.HostRegistry;
import blob.relay.TunnelGroup;
import blob.relay.TunnelManager;
import blob.render.SpriteRenderer;
import blob.fontcache.Constants;
import blob.apw.ParsedRequest;
import blob.apw.Response;
import blob.actions.ActionPanel;
import blob.widget.Widget;
import blob.screen.Screen;
import blob.signin.LoginScreen;
import blob.connection3.ConnectionState;
import blob.state.StateChange;
import blob.connection3.TopState;
import blob.table.Column;
import blob.table.Table;
import blob.timing.RepeatTimer;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.tunnel.Tunnel;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.ui3.MessageDialog;
import blob.ui3.PopupBase;
import blob.ui3.TextPopup;
import blob.util.Randoms;
import blob.param.ParamFactory;
import blob.web.HttpResponse;
import blob.web.Tokens;
import blob.button.IndexedButton;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Sign-in, connection list and agent link screen. Walks a small state machine driven by setState;
 * each state shows its own content or loading text and may start async work.
 */
public final class ConnectScreen extends Screen implements EventBridge.EventListener, IndexedCallback,
        ClientListener, Listener {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    static final int STATE_ASKING = 2;
    static final int STATE_LOADING_DATA = 3;
    static final int STATE_SHOW_CONSOLES = 5;
    static final int STATE_LOGGED_IN = 1;
    /**
     * Starting state: shows the login view. It is also where logout and a missing session lead.
     */
    static final int STATE_INITIAL_VALUE = 9;
    static final int STATE_CONNECTING_AGENT = 6;
    static final int STATE_TUNNEL_MODE = 8;
    static final int STATE_ERROR = -1;
    private static final int STATE_LOGGED_OUT = 0;
    private boolean tunnelMode = false;
    private final OAuthClient authClient;
    private final blob.mixers.MixerRegistry hosts = blob.mixer.MixerModel.registry();
    private WebSocketClient agentConnection;
    private String wsUrl;
    private Connection selectedConsole;
    /**
     * Saved and restored under key "s", so a restored screen resumes its last state value.
     */
    private int state = STATE_INITIAL_VALUE;
    private TextPopup loadingDialog;
    private Tunnel tunnel;
    private final ObservableList<Connection> connections = new ObservableList<>();

    public ConnectScreen(LauncherScreen launcher) {
        super(launcher, 77);
        authClient = new OAuthConfig(((MixService) service).device).createConfig();
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public void restoreState(ApplicationContext context) {
        state = context.get("s", state);
        wsUrl = context.get("wsUrl", wsUrl);
        // The code verifier has to survive a save and restore of the screen. The browser round
        // trip can recreate it, and the redirect check needs the same verifier.
        authClient.codeVerifier = context.get("as", authClient.codeVerifier);
    }

    @Override
    public void buildMenu(Handles handles) {
        handles.addItem(0, "Logout", Constants.EMPTY, 0);
    }

    @Override
    public boolean handleAction(int symbol, Widget widget) {
        // Logout clears both the stored session tokens and the client's tokens, so the login view
        // is not skipped on return.
        if (symbol == 0) {
            app.session.tokens = null;
            app.session.save();
            authClient.setTokens((Tokens) null);
            setState(STATE_INITIAL_VALUE);
            return true;
        }
        // Symbols 100 and 101 connect straight to a local agent address and bypass the connection
        // list. 101 leaves selectedConsole as it was.
        if (symbol == 100) {
            tunnelMode = false;
            wsUrl = "ws://127.0.0.1:8888";
            selectedConsole = new Connection();
            selectedConsole.consoleId = 6;
            selectedConsole.consoleIp = "127.0.0.1";
            setState(STATE_CONNECTING_AGENT);
            return true;
        }
        if (symbol == 101) {
            tunnelMode = true;
            wsUrl = "ws://127.0.0.1:8888";
            setState(STATE_CONNECTING_AGENT);
            return true;
        }
        return false;
    }

    @Override
    public void onShow() {
        screenManager.setTitle("Anywhere");
        screenManager.setContent(new Effect(screenManager));
        ((MixService) service).bus.subscribe(8, this);
        // With stored tokens the screen goes to verification first, which may refresh them before
        // any data is fetched.
        if (!app.session.hasTokens())
            setState(STATE_INITIAL_VALUE);
        else
            setState(STATE_LOGGED_IN);
    }

    @Override
    public void saveState(ApplicationContext context) {
        context.put("s", state);
        context.put("wsUrl", wsUrl);
        context.put("as", authClient.codeVerifier);
    }

    @Override
    public void onClose() {
        // Moving to STATE_LOGGED_OUT matches no branch in setState. That stops the 15 s reload,
        // which only fires while the state is still STATE_SHOW_CONSOLES.
        setState(STATE_LOGGED_OUT);
        ((MixService) service).bus.unsubscribe(8, this);
    }

    @Override
    public boolean onBackPressed() {
        if (agentConnection != null) {
            // The agent socket is closed, but returning false still lets the default back handling
            // run.
            agentConnection.invoke();
        }
        return false;
    }

    @Override
    public void onEvent(int eventId, Object object, Object extra) {
        if (eventId == 8) {
            URI uri = (URI) object;
            // Only redirect URIs carrying "oauth2redirect" are handled. Other URIs on event 8 are
            // ignored.
            if (uri.toString().contains("oauth2redirect")) {
                runAsync(() -> {
                    // Exchange the authorization code for tokens
                    OAuthClient client = authClient;
                    Map<String, String> query = QueryStrings.parseQuery(uri);
                    String code = query.get("code");
                    String returnedState = query.get("state");
                    String expectedState;
                    try {
                        // The expected state is the S256 challenge of the stored verifier,
                        // matching what startLogin sent as "state". With no verifier, no redirect
                        // is accepted.
                        expectedState = client.codeVerifier == null ? null : codeChallenge(client.codeVerifier);
                    } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
                        expectedState = null;
                    }
                    // The comparison runs in constant time through MessageDigest.isEqual. A
                    // missing or different state aborts before the code is exchanged.
                    if (expectedState == null || returnedState == null
                            || !MessageDigest.isEqual(expectedState.getBytes(StandardCharsets.UTF_8),
                            returnedState.getBytes(StandardCharsets.UTF_8))) {
                        throw new ApiException("Invalid authorization state", 0);
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("grant_type", "authorization_code");
                    params.put("client_id", CLIENT_ID);
                    params.put("redirect_uri", client.redirectUri);
                    params.put("code", code);
                    // The verifier goes only to the token endpoint, so only this client instance
                    // can redeem the code.
                    params.put("code_verifier", client.codeVerifier);
                    client.http.prepare();
                    HttpResponse response = client.http.post(client.baseUrl + "/oauth2/token", params);
                    if (response.status != 200) {
                        throw new ApiException(response.body, response.status);
                    }
                    client.updateTokens(client.parseResponse(response, Tokens.class));
                    // Tokens are persisted before the state changes, so a restart after this point
                    // skips login.
                    saveSession();
                    return null;
                }, result -> setState(STATE_LOADING_DATA));
            }
        }
    }

    /**
     * A single entry point for every transition. The field is assigned first, so callbacks and the
     * delayed reload see the new state.
     */
    private void setState(int state) {
        this.state = state;
        if (state == STATE_INITIAL_VALUE) {
            screenManager.setContent(new LoginScreen(screenManager, authClient, app.storage, false,
                    result -> setState(STATE_LOGGED_IN)));
        } else if (state == STATE_LOGGED_IN) {
            showLoading("Verify login...");
            verifySession();
        } else if (state == STATE_ASKING) {
            showLoading("Logging you in... please wait");
        } else if (state == STATE_ERROR) {
            showLoading(null);
        } else if (state == STATE_SHOW_CONSOLES) {
            showLoading(null);
        } else if (state == STATE_LOADING_DATA) {
            showLoading("Fetching data...");
            fetchData();
        } else if (state == STATE_CONNECTING_AGENT) {
            showLoading("Connecting to agent...");
            connectAgent();
        } else if (state == STATE_TUNNEL_MODE) {
            // The agent link must already be open; connectAgent reaches this state only after a
            // successful connect.
            showLoading(null);
            screenManager.setContent(new TunnelScreen(screenManager, agentConnection.responseHandler));
        }
    }

    private void verifySession() {
        if (app.session.hasTokens()) {
            authClient.setTokens(app.session.tokens);
        }
        // Refresh is attempted only when the client reports the tokens invalid. Without tokens it
        // throws an ApiException, which falls through to a fresh browser login.
        if (!authClient.isValid()) {
            AsyncCall.execute2(() -> {
                // Refresh the stored tokens
                OAuthClient client = authClient;
                if (client.tokens == null) {
                    throw new ApiException("", 0);
                }
                Map<String, String> params = new HashMap<>();
                params.put("grant_type", "refresh_token");
                params.put("client_id", CLIENT_ID);
                params.put("refresh_token", client.tokens.refreshToken);
                client.http.prepare();
                HttpResponse response = client.http.post(client.baseUrl + "/oauth2/token", params);
                if (response.status != 200) {
                    throw new ApiException(response.body, response.status);
                }
                client.updateTokens(client.parseResponse(response, Tokens.class));
                return null;
            }, new AsyncCall.Callback<Object>() {
                @Override
                public void onIoError(IOException e) {
                    // Network failures show a retryable error instead of forcing a new login.
                    showError(e.getMessage());
                }

                @Override
                public void onApiError(ApiException error) {
                    startLogin(ConnectScreen.this);
                }

                @Override
                public void onError() {
                    startLogin(ConnectScreen.this);
                }

                @Override
                public void success(Object result) {
                    saveSession();
                    setState(STATE_LOADING_DATA);
                }
            });
        } else {
            setState(STATE_LOADING_DATA);
        }
    }

    private void fetchData() {
        runAsync(authClient::fetchConnections, list -> {
            // An empty list shows the login view in its alternate mode (flag true) rather than an
            // empty table.
            if (list.isEmpty()) {
                screenManager.setContent(new LoginScreen(screenManager, authClient, app.storage, true, null));
            } else {
                // The same observable list is cleared and refilled, so a table bound to it by an
                // earlier fetch also updates.
                connections.clear();
                connections.addAll(list);
                screenManager.setContent(new ConnectionListScreen(screenManager, connections, this,
                        result -> Platform.browser.open(authClient.manageUrl())));
            }
            setState(STATE_SHOW_CONSOLES);
            // Polls again after 15 s, but only if the list is still showing. Connecting, errors or
            // hiding stop the cycle.
            BackgroundExecutors.ResourceLoader.executor().schedule(() -> {
                if (state == STATE_SHOW_CONSOLES)
                    setState(STATE_LOADING_DATA);
            }, 15_000, TimeUnit.MILLISECONDS);
        });
    }

    private void connectAgent() {
        // Runs on a background executor because connect blocks. Any earlier agent socket is closed
        // first so only one stays live.
        BackgroundExecutors.ResourceLoader.executor().execute(() -> {
            if (agentConnection != null)
                agentConnection.invoke();
            agentConnection = new WebSocketClient();
            if (selectedConsole != null) {
                // The agent id goes into the outbox before connect, presumably so it travels with
                // the connection setup.
                agentConnection.config.put("aid", selectedConsole.agentId);
            }
            agentConnection.onNodeChanged(this);
            try {
                agentConnection.connect(new AddressEntry.UnresolvedAddress(wsUrl));
                // The packet listener is attached only after connect returns without throwing.
                agentConnection.listener2 = this;
            } catch (ConnectAbortedException | TransportException e) {
                showError("Connection failed: " + e.getMessage());
                return;
            }

            if (tunnelMode) {
                tunnel = new TunnelListener(agentConnection.responseHandler, "127.0.0.1");
                try {
                    tunnel.start();
                } catch (IOException e) {
                    showError("Could not start tunnel: " + e.getMessage());
                }
                // A tunnel start failure shows the error and then still switches to tunnel mode.
                // That replaces the error state, so the Retry target is lost.
                setState(STATE_TUNNEL_MODE);
                return;
            }

            WelcomePacket s = agentConnection.state2;
            // If the agent is still trying to reach a lost mixer, a disconnect is sent first so
            // the next connect begins fresh.
            if (s.state == TopState.CONNECTING.ordinal()
                    && s.subState == ConnectionState.CONNECTION_LOST.ordinal()) {
                Response request = new Response();
                request.path = "/app/mixers/disconnect";
                request.method = "POST";
                agentConnection.sendResponse(request);
            }

            // A negative mixerId means the agent has no mixer. A connect request is sent for the
            // chosen console, and the outcome arrives later via onServerInfo or onConnectionState.
            if (s.model < 0 && selectedConsole != null) {
                showLoading("Connecting agent to mixer...");

                MixerId id = new MixerId();
                id.consoleId = selectedConsole.consoleId;
                id.ip = selectedConsole.consoleIp;

                Response request = new Response();
                request.path = "/app/mixers/connect";
                request.method = "POST";
                request.body = id;
                agentConnection.sendResponse(request);
            } else if (s.model >= 0) {
                showAgentState(s);
            } else {
                showError("Agent not connected to mixer");
            }
        });
    }

    private void showError(String message) {
        showErrorWithRetry(message, state);
    }

    /**
     * While an error is already showing, further errors are dropped. This keeps multiple
     * persistent dialogs from stacking. Retry returns to retry_state.
     */
    private void showErrorWithRetry(String message, int retry_state) {
        if (state == STATE_ERROR) return;
        PopupBase dialog = MessageDialog.showError(screenManager, "Error", message)
                .setPositiveButton("Retry", result -> setState(retry_state));
        dialog.persistent = true;
        dialog.show();
        setState(STATE_ERROR);
    }

    /**
     * null hides the dialog. Otherwise the one open dialog is relabelled instead of opening a
     * second.
     */
    private void showLoading(String message) {
        if (message == null) {
            if (loadingDialog != null) loadingDialog.hide();
            return;
        }
        if (loadingDialog != null) {
            loadingDialog.setLabel(message);
            return;
        }
        loadingDialog = new TextPopup(screenManager);
        loadingDialog.setSelected(true);
        loadingDialog.setLabel(message);
        loadingDialog.persistent = true;
        // The field is cleared on close, so the next message opens a fresh dialog.
        loadingDialog.setCloseListener(d -> loadingDialog = null);
        loadingDialog.show();
    }

    private void saveSession() {
        app.session.tokens = authClient.tokens;
        app.session.save();
    }

    private void showAgentState(WelcomePacket s) {
        // Ignores updates that arrive before the agent has a mixer.
        if (s.model < 0) return;
        showLoading(null);

        HostBase host = HostBase.createForType(s.model);
        // The host's delegate is wrapped with the agent socket, so the host works through the
        // agent link.
        DelegateWrapper wrapper = new DelegateWrapper(host.delegate, agentConnection);
        host.setDelegate(wrapper);
        ((HostRegistry) hosts).add(host);

        MixerEntry mixer = new MixerEntry();
        mixer.id = s.model;
        mixer.protocol = "rm";
        mixer.options.put("nh", true);
        screenManager.show(new DiscoveryScreen((LauncherScreen) app, mixer));
    }

    @Override
    public void onConnectionState(StateChange change) {
        // The handshake is sent each time the link reaches CONNECTED.
        if (change.top == TopState.CONNECTED)
            agentConnection.sendHandshake();
        else if (change.top == TopState.CONNECTING && (change.connectionState == ConnectionState.CONNECTION_LOST ||
                change.connectionState == ConnectionState.SYNC_ERROR)) {
            showError("Connection to mixer failed: " + change.connectionState);
        } else if (state == STATE_CONNECTING_AGENT && change.top == TopState.CONNECTING &&
                change.connectionState == ConnectionState.SYNCHRONIZING) {
            // Progress comes from the "prg" parameter and is shown only while this screen is
            // connecting the agent.
            showLoading("Connecting agent to mixer... " + change.param("prg") + "%");
        }
    }

    @Override
    public void onServerInfo(WelcomePacket s) {
        showAgentState(s);
    }

    @Override
    public void onEvent(ParsedRequest request) {
        if (request.error != null) {
            showError("Error received: " + request.error);
        }
    }

    private <T> void runAsync(AsyncCall.Work<T> tWork, AsyncCall.Callback<T> callback) {
        AsyncCall.execute2(tWork, new CallbackWrapper<>(callback));
    }

    @Override
    public void onPacketParsed(Packet object) {
        Packet packet = object;
    }

    /**
     * Action 0 opens a normal agent session for the row's console. Action 1 opens tunnel mode to
     * the same agent and leaves selectedConsole as it was.
     */
    @Override
    public void accept(int index, Object object) {
        Row<Connection> row = (Row<Connection>) object;
        if (index == 0) {
            tunnelMode = false;
            selectedConsole = row.value;
            wsUrl = authClient.agentUrl(selectedConsole.agentId);
            setState(STATE_CONNECTING_AGENT);
        } else if (index == 1) {
            tunnelMode = true;
            wsUrl = authClient.agentUrl(row.value.agentId);
            setState(STATE_CONNECTING_AGENT);
        }
    }

    @Override
    public void onSessionClosed(blob.zf.Connection client, String reason) {
        WebSocketClient source = (WebSocketClient) client;
        showErrorWithRetry("Connection to agent lost: " + reason, STATE_CONNECTING_AGENT);
    }

    @Override
    public void onResult(blob.zf.Connection client) {
        WebSocketClient source = (WebSocketClient) client;
        showErrorWithRetry("Heartbeat from agent lost", STATE_CONNECTING_AGENT);
    }

    // Starts the PKCE authorization flow in the browser
    static void startLogin(ConnectScreen screen) {
        // The state changes before the browser opens, so a redirect arriving later finds the
        // screen waiting.
        screen.setState(STATE_ASKING);
        try {
            Browser browser = Platform.browser;
            OAuthClient client = screen.authClient;
            // Every attempt uses a fresh verifier, which voids any older pending redirect. It is
            // kept on the client and in the saved state for the redirect check.
            client.codeVerifier = Randoms.token();
            String verifier = client.codeVerifier;
            String challenge = codeChallenge(verifier);
            // The challenge is reused as the OAuth state value. The redirect handler recomputes it
            // from the verifier to check it.
            String requestState = challenge;
            Map<String, String> params = new HashMap<>();
            params.put("response_type", "code");
            params.put("client_id", CLIENT_ID);
            params.put("redirect_uri", client.redirectUri);
            params.put("scope", "remotemix offline");
            params.put("state", requestState);
            params.put("code_challenge_method", "S256");
            params.put("code_challenge", challenge);
            browser.open(QueryStrings.buildUrl(client.baseUrl + "/oauth2/auth", params));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
    }

    /**
     * SHA-256 of the UTF-8 verifier, then Base64 encoded with codec flag 11.
     */
    private static String codeChallenge(String verifier) throws NoSuchAlgorithmException,
            UnsupportedEncodingException {
        return Base64Codec.encode(MessageDigest.getInstance("SHA-256")
                .digest(verifier.getBytes(StandardCharsets.UTF_8)), 11);
    }

    static final class TunnelScreen extends Effect {
        private TunnelManager tunnels;
        private final Table<Row<TunnelGroup.Entry>> table = new Table<>(context);
        /**
         * Rebuilds the row list from every tunnel group every 2000 ms; it is advanced by draw
         * calls.
         */
        private final RepeatTimer refreshTimer = new RepeatTimer(tick -> {
            List<TunnelGroup> list = this.tunnels.groups();
            this.rows.clear();
            for (TunnelGroup gr : list)
                this.rows.addAll(gr.entries);
        }, 2000, Long.MAX_VALUE);
        private final ObservableList<TunnelGroup.Entry> rows = new ObservableList<>();
        private final TextLabel hintLabel;

        public TunnelScreen(ScreenManager app, TunnelManager tunnels) {
            super(app);
            this.hintLabel = new TextLabel(context, "Tunnel created, open Mixing app and connect to 127.0.0.1");
            this.tunnels = tunnels;
            table.setColumns(new Column[]{new Column("Id").width(40 * Dimens.scale),
                    new Column("Proto").width(70 * Dimens.scale),
                    new Column("Local", false, 0.5F), new Column("Remote", false, 0.5F)});
            BoundRowList rows = new BoundRowList() {
                @Override
                public Row toRow(Object itObject) {
                    TunnelGroup.Entry t = (TunnelGroup.Entry) itObject;
                    Row row = new Row();
                    row.value = t;
                    row.cells = new ValueModel[4];
                    row.cells[0] = ParamFactory.create(String.valueOf(t.id));
                    row.cells[1] = ParamFactory.create(t.transport.protocol);
                    String remote = "";
                    if (t.host != null) remote = t.host;
                    remote  += ":" + t.transport.port;
                    row.cells[2] = ParamFactory.create(remote);
                    String local = "";
                    if (t.listenPort > 0) local = "Listen " + t.listenPort + " ";
                    local += t.targetHost + ":" + t.targetPort;
                    row.cells[3] = ParamFactory.create(local);
                    return row;
                }
            };
            rows.bindSource(this.rows);
            table.setRows(rows);

            addChild(table);
            addChild(hintLabel);
        }

        @Override
        public void draw(SpriteRenderer renderer, float alpha) {
            super.draw(renderer, alpha);
            refreshTimer.update(renderer, whiteRegion);
        }

        @Override
        public void layout(float x, float y, float width, float height) {
            DockLayout layout = new DockLayout(Dimens.padding);
            layout.setTop(hintLabel);
            layout.center = table;
            layout.getLayout().layout(x, y, width, height);
        }
    }

    /**
     * The screen's own error handling runs first, then the wrapped callback is called. Auth
     * failures (401 or 403) instead drop the tokens and restart verification without calling the
     * callback.
     */
    final class CallbackWrapper<T> implements AsyncCall.Callback<T> {
        private final AsyncCall.Callback<T> callback;

        private CallbackWrapper(AsyncCall.Callback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {
            this.callback.onStart();
        }

        @Override
        public void onFinish() {
            this.callback.onFinish();
        }

        @Override
        public void success(T result) {
            this.callback.success(result);
        }

        @Override
        public void onIoError(IOException e) {
            showError(e.getMessage());
            this.callback.onIoError(e);
        }

        @Override
        public void onApiError(ApiException error) {
            if (error.code == 401 || error.code == 403) {
                app.session.tokens = null;
                authClient.setTokens((Tokens) null);
                // With the tokens gone, verification fails its refresh and starts a new browser
                // login.
                setState(STATE_LOGGED_IN);
            } else {
                showError(error.getMessage());
                this.callback.onApiError(error);
            }
        }

        @Override
        public void onInterrupted() {
            showError("Canceled");
            this.callback.onInterrupted();
        }
    }

    static final class ConnectionListScreen extends Effect {
        private final ObservableList<Connection> connections;
        private final Table<Row<Connection>> table = new Table<>(context);

        public ConnectionListScreen(ScreenManager app, ObservableList<Connection> connections,
                                    ConnectScreen screen, Attachable target) {
            super(app);
            this.connections = connections;
            Handles[] handles = {new Handles(0, "Connect", Constants.EMPTY, 0)};

            this.table.setColumns(new Column[]{new Column("Mixer", true, 0.3F),
                    new Column("Connection", true, 0.3F),
                    ActionPanel.createSection(handles, 0.2F).width(Dimens.buttonSize)});
            this.table.setRowHeight(Dimens.lineHeight * 1.25F);
            this.table.rowFactory = (ScreenManager panel, int indexedId, Column[] configs) -> {
                ConnectionRow row = new ConnectionRow(panel, indexedId, configs, handles);
                row.actionListener = screen;
                return row;
            };
            BoundRowList rows = new BoundRowList() {
                @Override
                public Row toRow(Object item) {
                    Connection console = (Connection) item;
                    Row row = new Row();
                    String brand = "";
                    // Consoles whose id matches no known family show an empty brand cell.
                    MixerFamily family = MixerFamily.createBrands().byId(console.consoleId);
                    if (family != null) brand = family.getBrand().name + " " + family.name;
                    row.cells = new ValueModel[]{ParamFactory.create(brand), ParamFactory.create(console.name)};
                    row.value = console;
                    return row;
                }
            };
            rows.bindSource(connections);
            table.setRows(rows);
            this.agentsLabel = new TextLabel(context, "Connections");
            this.manageButton = new IndexedButton(context, "Manage connections", 0);
            this.manageButton.target = target;
            addChild(table);
            addChild(this.agentsLabel);
            addChild(this.manageButton);
        }

        @Override
        public void onBoundsChanged() {
            this.manageButton.setHeight(Dimens.buttonSize * 2.0F);
            DockLayout layout = new DockLayout(Dimens.padding);
            layout.setTop(this.agentsLabel);
            layout.center = this.table;
            layout.setBottom(new PaddingBox(this.manageButton));
            layout.getLayout().layout(this.boundsX, this.boundsY, this.boundsWidth, this.boundsHeight);
        }

        private final TextLabel agentsLabel;
        private final IndexedButton manageButton;
    }

    static final class ConnectionRow extends ActionPanel {
        private IconLabel iconView;
        private TextLabel nameLabel;

        public ConnectionRow(ScreenManager app, int indexedId, Column[] configs, Handles[] handles) {
            super(app, indexedId, configs, handles);
        }

        @Override
        public void addDividers(Column[] configs) {
            iconView = new IconLabel(context, "", Constants.EMPTY, 1, 2);
            addChild(iconView);
            nameLabel = new TextLabel(context, "", 1, 2);
            addChild(nameLabel);
        }

        @Override
        public void bindRow(ValueModel[] valueModels, Object object) {
            Row row = (Row) object;
            value = row;
            Connection console = (Connection) row.value;

            MixerFamily family = MixerFamily.createBrands().byId(console.consoleId);
            if (family != null) iconView.icon.setFontName(family.getImagePath());
            iconView.setText((String) valueModels[0].getValue());

            String agentName = "";
            if (console.agent != null) {
                agentName = console.agent.name;
                // An agent with no audio is labelled offline.
                if (console.agent.audio == null)
                    agentName += " (offline)";
            }
            String consoleName = console.name;
            if (console.agent != null && console.agent.isConnectedTo(console)) {
                consoleName += " (connected)";
            }
            nameLabel.setText(consoleName + "\n" + agentName);
        }
    }
}
