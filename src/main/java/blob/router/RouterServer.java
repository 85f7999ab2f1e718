/*
 * Embeds a Jetty server that acts as its own servlet. Every HTTP request is wrapped, handed to the
 * Router dispatcher, and the resulting ApiResponse is written back. WebSocket connections become
 * SocketClient sessions: each is added to a shared list, reported to the optional listener, and
 * exposed to the Router through getSerializers. removeSession takes a session off the list. start
 * must run before buildUrl, because it sets the port suffix that buildUrl appends.
 */
package blob.router;

import blob.config.ConfigFileWriter;
import blob.logging.Logger;
import blob.apo.ApiRequest;
import blob.apo.ApiResponse;
import blob.request.ServletApiRequest;
import blob.apr.Router;
import blob.apr.SerializerProvider;
import jakarta.servlet.Servlet;
import jakarta.servlet.ServletConfig;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import blob.apw.ConnectionListener;
import blob.apw.SocketClient;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.websocket.server.JettyWebSocketServerContainer;
import org.eclipse.jetty.websocket.server.config.JettyWebSocketServletContainerInitializer;

public final class RouterServer implements SerializerProvider, Servlet {
    /**
     * A copy-on-write list lets iteration run over a snapshot while connect and disconnect
     * callbacks add or remove sessions.
     */
    private final List<SocketClient> sessions = new CopyOnWriteArrayList<>();
    private String portSuffix;
    final ConfigFileWriter codec = new ConfigFileWriter();
    /**
     * May stay null; connect and disconnect notifications are skipped when it is null.
     */
    public ConnectionListener listener;
    public final Router dispatcher = new Router(this);
    public Server socketServer;

    public final void start(InetSocketAddress address) throws IOException {
        // Port 8080 gives ":8080/".
        this.portSuffix = new StringBuilder(":").append(address.getPort()).append("/").toString();
        Server server = new Server(address);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(this), "/*");
        JettyWebSocketServletContainerInitializer.configure(context, (ctx, container) -> {
            JettyWebSocketServerContainer c = container;
            // Both message size limits are raised to Integer.MAX_VALUE, so large socket messages
            // are not cut off by the default caps.
            c.setMaxTextMessageSize(Integer.MAX_VALUE);
            c.setMaxBinaryMessageSize(Integer.MAX_VALUE);
            // Each WebSocket upgrade creates a new SocketClient, registers it, and notifies the
            // listener before returning it to Jetty.
            c.addMapping("/*", (req, resp) -> {
                SocketClient client = new SocketClient(this, codec);
                this.sessions.add(client);
                if (listener != null) {
                    listener.onConnect(client);
                }
                return client;
            });
        });
        ContextHandlerCollection contexts = new ContextHandlerCollection();
        contexts.addHandler(context);
        server.setHandler(contexts);
        // Jetty's start throws a plain Exception, so it is wrapped in an IOException. socketServer
        // is assigned only after a successful start.
        try {
            server.start();
        } catch (Exception e) {
            throw new IOException(e);
        }
        this.socketServer = server;
    }

    public final String buildUrl(ApiRequest req) {
        String path = req.getUrl();
        if (path == null)
            return "";
        try {
            URL url = new URL(path);
            return url.getProtocol() + "://" + url.getHost() + this.portSuffix;
        } catch (MalformedURLException e) {
            return "";
        }
    }

    @Override
    public final List<SocketClient> getSerializers() {
        return this.sessions;
    }

    /**
     * Removes the session first, then notifies the listener, so the listener never sees a
     * disconnected session still in the list.
     */
    public final void removeSession(SocketClient webSocketSession) {
        this.sessions.remove(webSocketSession);
        if (listener != null) {
            listener.onDisconnect(webSocketSession);
        }
    }

    /**
     * No servlet config is kept, which is why getServletConfig returns null.
     */
    @Override
    public final void init(ServletConfig servletConfig) {

    }

    @Override
    public final ServletConfig getServletConfig() {
        return null;
    }

    @Override
    public final void service(ServletRequest servletRequest, ServletResponse servletResponse) {
        // The cast assumes HTTP requests, which is what the ServletContextHandler delivers.
        ApiResponse response = dispatcher.dispatch(new ServletApiRequest((HttpServletRequest) servletRequest));
        try {
            // sendReply may throw IOException without declaring it
            if (false) {
                throw new IOException();
            }
            ServletApiRequest.sendReply(response, (HttpServletResponse) servletResponse);
        } catch (IOException e) {
            // A failure to write the reply is logged and not rethrown, so service completes
            // normally.
            Logger.error("Router", "Could not send reply: " + e.getMessage());
        }
    }

    @Override
    public final String getServletInfo() {
        return null;
    }

    @Override
    public final void destroy() {

    }
}
