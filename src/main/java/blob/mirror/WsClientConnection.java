/*
 * Owns one client socket. Incoming binary data is fed to a packet parser whose listener is the
 * MirrorHandler created here. Outgoing packets, data responses and JSON context pushes all go back
 * through the same SocketClient. Send failures from every path end in handleSendError, which
 * forces a disconnect when the channel is already closed and logs anything else.
 */
package blob.mirror;

import blob.api2.WebApi;
import blob.apw.BinaryHandler;
import blob.apw.Response;
import blob.apw.SocketClient;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.buffer.ExtendedBuffer;
import blob.packet.Packet;
import blob.packet.PacketParser;
import blob.subscription2.DataSubscriptionHandler;
import blob.sync.DataSink;
import blob.logging.Logger;
import blob.data.ValueDto;

import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;

import org.eclipse.jetty.util.StaticException;
import org.eclipse.jetty.websocket.api.WriteCallback;

public final class WsClientConnection implements BinaryHandler, DataSink,
        WriteCallback  {
    private final PacketParser frameParser;
    public DataSubscriptionHandler subscriber;
    public MirrorHandler handler;
    final WebApi disconnector;
    final SocketClient connection;
    private boolean writable;
    /**
     * Used for sends that need no completion action: success is ignored and failure goes to
     * handleSendError.
     */
    private final WriteCallback failureCallback;


    public WsClientConnection(SocketClient connection, WebApi disconnector) {
        this.frameParser = new PacketParser(new ExtendedBuffer(512));
        this.writable = true;
        this.failureCallback = new WriteCallback() { 
            @Override
            public final void writeSuccess() {
            }

            @Override
            public final void writeFailed(Throwable exc) {
                handleSendError(exc);
            }
        };
        this.connection = connection;
        this.disconnector = disconnector;
        handler = new MirrorHandler(this);
        this.frameParser.listener = handler;
        subscriber = new DataSubscriptionHandler(this);
        // Registered last, so data delivered through it reaches a parser whose listener is already
        // set.
        connection.binaryHandler = this;
    }

    /**
     * Each step has its own try, so a failing detach still lets the mirror handler clean up;
     * errors are only logged.
     */
    public final void disconnect() {
        try {
            subscriber.detach();
        } catch (Throwable exc) {
            Logger.error("WsClientConnection", (new StringBuilder()).append("Client disconnect subscr handler failed: ").append(exc.getMessage()).toString());
        }
        try {
            handler.cleanup();
            return;
        } catch (Throwable exc1) {
            Logger.error("WsClientConnection", (new StringBuilder()).append("Client disconnect mirror handler failed: ").append(exc1.getMessage()).toString());
        }
    }

    @Override
    public final void onData(byte data[], int offset, int len) {
        frameParser.feed(data, offset, len);
    }

    public final  void sendFrame(Packet frame) {
        ByteBuffer bb;
        bb = ByteBuffer.wrap(frame.toBytes());
		connection.sendBytes2(bb, failureCallback);
    }

    /**
     * Sends the value under /console/data/get/ plus the key. An ApiException from sendResponse
     * gets the same handling as asynchronous write failures.
     */
    @Override
    public final void publish(String key, String valueType, Object value) {
        Response resp;
        (resp = new Response()).path = "/console/data/get/".concat(String.valueOf(key));
        resp.body = new ValueDto(value, valueType);
        try {
            connection.sendResponse(resp, failureCallback);
            return;
        } catch (ApiException error) {
            handleSendError(error);
        }
    }

    @Override
    public final void publish(ApplicationContext ctx) {
        // While writable is false, context pushes are dropped, not queued. writeSuccess or
        // writeFailed sets it back to true.
        if (!writable) {
            return;
        } else {
            writable = false;
            connection.sendJson(ctx, this);
            return;
        }
    }

    @Override
    public final void writeSuccess() {
        writable = true;
    }

    /**
     * Clears the throttle before handling the error, so a later push is not blocked by the failed
     * one.
     */
    @Override
    public final void writeFailed(Throwable error) {
        writable = true;
        handleSendError(error);
    }

    /**
     * Jetty's StaticException with message Closed, a ClosedChannelException, or one wrapped as the
     * cause all count as a closed channel and call disconnector.onDisconnect; other errors are
     * logged with their message.
     */
    final void handleSendError(Throwable error) {
        if ((error instanceof StaticException) && error.getMessage().equals("Closed") || (error instanceof ClosedChannelException) || (error.getCause() instanceof ClosedChannelException)) {
            Logger.warn("WsClientConnection", "Could not send: Connection already closed, force disconnecting");
            disconnector.onDisconnect(connection);
            return;
        } else {
            Logger.error("WsClientConnection", (new StringBuilder()).append("Could not send: ").append(error.getMessage()).toString());
            return;
        }
    }
}
