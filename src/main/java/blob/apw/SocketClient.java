/*
 * Jetty WebSocket endpoint that handles JSON text frames, runs them through the RouterServer's
 * dispatcher and writes results or error replies back as JSON text. Text takes this path: parse
 * into an ApplicationContext, deserialize into a ParsedRequest, wrap it in an Exchange, dispatch
 * it, then call Exchange.respond. Binary frames go only to an optional BinaryHandler. Close and
 * error events both remove this client from the RouterServer's sessions.
 */
package blob.apw;

import blob.logging.Logger;
import blob.router.RouterServer;
import blob.apo.Exchange;
import blob.apo.ApiResponse;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;

import java.nio.ByteBuffer;

import org.eclipse.jetty.websocket.api.WebSocketAdapter;
import org.eclipse.jetty.websocket.api.WriteCallback;

public final class SocketClient extends WebSocketAdapter
{
    private final RouterServer connection;
    private final ConfigFileWriter parser;
    /**
     * Optional; while it is null, binary frames are dropped.
     */
    public BinaryHandler binaryHandler;

    public SocketClient(RouterServer connection, ConfigFileWriter parser)
    {
        this.connection = connection;
        this.parser = parser;
    }

    @Override
    public final void onWebSocketBinary(byte[] payload, int offset, int len)
    {
        if(binaryHandler != null)
        {
            binaryHandler.onData(payload,offset,len);
        }
    }

    @Override
    public final void onWebSocketText(String message)
    {
        ApplicationContext context;
        ParsedRequest request;

        // Frames that do not start with '{' are ignored, and no error reply is sent.
        if(!message.startsWith("{"))
        {
            return;
        }

        try
        {
            context = parser.parse(message);
            // Any Throwable from parsing or deserializing, not only ApiException, goes to the
            // catch below.
            request = ConfigSerializer.deserialize(new ParsedRequest(),context,true);
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();

            try
            {
                // A blank Request is echoed because the method and path are not known yet, so the
                // reply carries method GET and a null path.
                Response response = Response.error(new Request(),"Invalid json: " + ex.getMessage());
                sendResponse(response, WriteCallback.NOOP);
            }
            catch (ApiException ex2)
            {
                Logger.error("WsClient","Could not send error response: " + ex2.getMessage());
            }

            return;
        }

        try
        {
            Exchange exchange = new Exchange(this,request);
            // A failure in dispatch reaches the outer catch, but a failure inside respond is only
            // logged, and no error reply is sent for it.
            ApiResponse result = connection.dispatcher.dispatch(exchange);

            try
            {
                exchange.respond(result);
            }
            catch (ApiException ex2)
            {
                Logger.error("Router","Could not build data: " + ex2.getMessage());
            }
        }
        catch(Throwable ex)
        {
            ex.printStackTrace();

            try
            {
                // This time the parsed request is echoed, so the error reply carries the client's
                // own method and path.
                Response response = Response.error(request,"Could not handle message: " + ex.getMessage());
                sendResponse(response, WriteCallback.NOOP);
            }
            catch (ApiException ex2)
            {
                Logger.error("WsClient","Could not send error response: " + ex2.getMessage());
            }

            return;
        }
    }

    public final void sendResponse(Response response, WriteCallback callback) throws ApiException
    {
        // The response is mapped with the same true flag used for deserializing, then written out
        // as JSON text.
        sendJson(ConfigMapper.toContext(response,true), callback);
    }

    public final void sendJson(ApplicationContext appctx, WriteCallback callback)
    {
        String data;

        data = parser.write(appctx);
        sendText(data, callback);
    }

    private void sendText(String data, WriteCallback callback)
    {
        // With no remote endpoint nothing is sent, yet the callback is still told the write
        // succeeded.
        if(getRemote() == null)
        {
            callback.writeSuccess();
            return;
        }

        getRemote().sendString(data, callback);
    }

    /**
     * Binary counterpart of sendText, with the same success report when there is no remote
     * endpoint.
     */
    public final void sendBytes2(ByteBuffer data, WriteCallback callback)
    {
        if(getRemote() == null)
        {
            callback.writeSuccess();
            return;
        }

        getRemote().sendBytes(data,callback);
    }

    @Override
    public final void onWebSocketClose(int statusCode, String reason)
    {
        connection.removeSession(this);
    }

    @Override
    public final void onWebSocketError(Throwable t)
    {
        connection.removeSession(this);
    }
}
