package blob.socket;

import blob.frame.FrameException;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;

/**
 * WebSocket client connection: connects to a URI, sends binary frames and reports whole text and
 * binary messages, the disconnect and a failure to the subclass.
 */
public abstract class WebSocketTransport {
    private final URI uri;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private volatile WebSocket socket;
    private volatile boolean closing;

    public WebSocketTransport(URI uri) {
        this.uri = uri;
    }

    public abstract void onOpen();

    public abstract void onBinary(ByteBuffer data);

    public abstract void onText(String message);

    /**
     * remote is true when the other side closed the connection or it was lost.
     */
    public abstract void onDisconnect(boolean remote);

    public abstract void onFailure();

    /**
     * Lets a subclass adjust the SSL parameters before the connection is made.
     */
    public void onSetSslParameters(SSLParameters sslParameters) {
    }

    public final void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public final boolean isOpen() {
        final WebSocket ws = socket;
        return ws != null && !ws.isOutputClosed() && !ws.isInputClosed();
    }

    /**
     * Starts connecting; onOpen or onFailure reports the outcome.
     */
    public final void connect() {
        closing = false;
        final HttpClient.Builder client = HttpClient.newBuilder();
        try {
            final SSLParameters parameters = SSLContext.getDefault().getDefaultSSLParameters();
            onSetSslParameters(parameters);
            client.sslParameters(parameters);
        } catch (NoSuchAlgorithmException e) {
            onFailure();
            return;
        }
        final WebSocket.Builder builder = client.build().newWebSocketBuilder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        builder.buildAsync(uri, new Receiver()).whenComplete((ws, error) -> {
            if (error != null) {
                onFailure();
            }
        });
    }

    public final synchronized void send(byte[] data) throws FrameException {
        final WebSocket ws = socket;
        if (ws == null || ws.isOutputClosed()) {
            throw new FrameException("Not connected");
        }
        try {
            ws.sendBinary(ByteBuffer.wrap(data), true).join();
        } catch (CompletionException e) {
            throw new FrameException("Send failed", e.getCause());
        }
    }

    public final void disconnect() {
        final WebSocket ws = socket;
        if (ws == null) {
            return;
        }
        closing = true;
        socket = null;
        ws.sendClose(WebSocket.NORMAL_CLOSURE, "").whenComplete((w, error) -> ws.abort());
        onDisconnect(false);
    }

    private final class Receiver implements WebSocket.Listener {
        private final StringBuilder text = new StringBuilder();
        private final ByteArrayOutputStream binary = new ByteArrayOutputStream();

        @Override
        public void onOpen(WebSocket webSocket) {
            socket = webSocket;
            webSocket.request(1);
            WebSocketTransport.this.onOpen();
        }

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            text.append(data);
            if (last) {
                final String message = text.toString();
                text.setLength(0);
                WebSocketTransport.this.onText(message);
            }
            webSocket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onBinary(WebSocket webSocket, ByteBuffer data, boolean last) {
            final byte[] part = new byte[data.remaining()];
            data.get(part);
            binary.write(part, 0, part.length);
            if (last) {
                final byte[] message = binary.toByteArray();
                binary.reset();
                WebSocketTransport.this.onBinary(ByteBuffer.wrap(message));
            }
            webSocket.request(1);
            return null;
        }

        @Override
        public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
            socket = null;
            if (!closing) {
                onDisconnect(true);
            }
            return null;
        }

        @Override
        public void onError(WebSocket webSocket, Throwable error) {
            socket = null;
            onFailure();
            if (!closing) {
                onDisconnect(true);
            }
        }
    }
}
