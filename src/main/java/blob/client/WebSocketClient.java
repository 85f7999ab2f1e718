package blob.client;

import blob.keepalive.KeepAliveTask;
import blob.relay.TunnelManager;
import blob.socket.WebSocketTransport;
import blob.frame.FrameException;
import blob.net.AddressEntry;
import blob.net.PacketParseListener;
import blob.apw.ParsedRequest;
import blob.apw.Response;
import blob.ar.ConnectAbortedException;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.api.ApiException;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.config.ConfigMapper;
import blob.config.ConfigSerializer;
import blob.status.StatusReport;
import blob.buffer.ExtendedBuffer;
import blob.packet.ConnectPacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.PacketParser;
import blob.packet.RequestPacket;
import blob.packet.TextPacket;
import blob.packet.WelcomePacket;
import blob.zf.Connection;
import blob.zf.SecureEndpoint;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

/**
 * WebSocket connection to a remote instance.
 */
public final class WebSocketClient extends Connection<WebSocketClient> implements PacketParseListener {

  public final ApplicationContext config = new ApplicationContext();

  String url;

  WebSocketTransport transport;

  public TunnelManager responseHandler;

  /** Packet handler. */
  public ClientListener listener2;

  /** Reusable parser. */
  private final PacketParser reader = new PacketParser(new ExtendedBuffer(1024));

  /** WebSocket version of the KeepAlive task. */
  private final KeepAliveTask keepAlive = new KeepAliveTask(null, this, 4000, 2000) {
    @Override
    public byte[] createPayload() {
      return new byte[0];
    }

    @Override
    public void onTimeout() {
    }
  };

  /** Last welcome packet from the remote. */
  public WelcomePacket state2;

  /** Set once the connection was closed. */
  private boolean closed;

  public WebSocketClient() {
    reader.listener = this;
    state.transports = new Transport[0];
    responseHandler = new TunnelManager(this);
  }

  /** Opens the server connection. */
  public final void connect(AddressEntry data) throws ConnectAbortedException, TransportException {
    if (data instanceof AddressEntry.UnresolvedAddress) {
      url = ((AddressEntry.UnresolvedAddress) data).hostname;
      connectUrl(url);
      return;
    }
    throw new TransportException("Target must be url");
  }

  /**
   * Opens a WebSocket connection to the mixer. Calls {@link #sendHandshake()} once the
   * transport is ready.
   */
  private void connectUrl(String url) throws ConnectAbortedException, TransportException {
    this.closed = false;
    state.setState(0);
    try {
      URI uri = new URI(url);
      transport = new SocketEventListener(uri);
      // This host only gets an Origin header if the header is set before connecting.
      if (uri.getHost().contains("boxcast.com")) {
        transport.setHeader("Origin", "consoleapp:");
      }
      transport.connect();
    } catch (URISyntaxException e) {
      throw new TransportException("Invalid url: " + e.getMessage());
    }
    state.awaitState();
    // Keep-alive begins only after the state wait returns.
    keepAlive.start();
  }

  /**
   * Sends a blob packet over WebSocket.
   */
  public final void send(Packet packet) {
    sendBytes(packet.toBytes());
  }

  public final void sendBytes(byte[] packet) {
    // Sends made before a connection or after close are dropped without notice.
    if (transport == null) {
      return;
    }
    try {
      transport.send(packet);
    } catch (FrameException ex) {
      // A frame error closes the whole connection.
      this.invoke();
    }
  }

  /** Sends a response over WebSocket. */
  public final void sendResponse(Response response) {
    ConfigFileWriter writer = new ConfigFileWriter();
    try {
      Packet surface = new TextPacket(new PacketHeader());
      ApplicationContext map = ConfigMapper.toContext(response, true);
      ((TextPacket) surface).text = writer.serialize(map);
      transport.send(surface.toBytes());
    } catch (ApiException e) {
    }
  }

  /** Closes the connection and stops the keep-alive task. */
  @Override
  public final void invoke() {
    // invoke() does nothing after its first call until connectUrl resets the flag.
    if (closed) {
      return;
    }
    closed = true;
    responseHandler.reset();
    keepAlive.stop();
    if (transport != null) {
      transport.disconnect();
      transport = null;
    }
  }

  /**
   * Sends a connect packet to the remote.
   */
  public final void sendHandshake() {
    ConnectPacket packet = new ConnectPacket(new PacketHeader());
    send(packet);
  }

  @Override
  public final void onPacket(byte[] data, int timestamp, InetAddress address, int version) {
  }

  @Override
  public final void onPacketParsed(Object data) {
    Packet packet = (Packet) data;
    keepAlive.lastActivity = System.nanoTime();
    // Type 5 is a ping and is answered with type 6. Any packet, this one included, refreshes
    // keep-alive activity.
    if (packet.header.type == 5) {
      // Answer the remote's ping
      RequestPacket keepAlive = new RequestPacket(new PacketHeader());
      keepAlive.header.type = 6;
      this.send(keepAlive);
      return;
    }
    if (packet.header.type == 1) {
      state2 = (WelcomePacket) packet;
      // The first welcome only completes the connect wait. Later ones go to the listener.
      if (state.state != 100) {
        state.setState(100);
        return;
      } else if (listener2 != null) {
        listener2.onServerInfo(state2);
        return;
      }
    }

    // A packet the response handler takes is not passed to the listener.
    if (responseHandler.handle(packet)) {
      return;
    }
    if (listener2 != null) {
      listener2.onPacketParsed(packet);
    }
  }


  /**
   * Wraps WebSocket messages in a {@link PacketParser} and builds the parsed objects.
   */
  final class SocketEventListener extends SecureEndpoint {

    public SocketEventListener(URI uri) {
      super(uri);
    }

    @Override
    public void onOpen() {
      RequestPacket packet = new RequestPacket(new PacketHeader());
      // Type 13 is sent before the connect packet on every open.
      packet.header.type = 13;
      WebSocketClient.this.send(packet);

      WebSocketClient.this.sendHandshake();
    }

    @Override
    public void onBinary(ByteBuffer data) {
      // This takes the whole backing array, so the buffer must be heap-backed and exactly the size
      // of the message.
      byte[] buffer = data.array();
      try {
        reader.feed(buffer, 0, buffer.length);
      } catch (Throwable e) {
        // Malformed data is ignored
      }
    }

    @Override
    public void onText(String message) {
      ParsedRequest response = new ParsedRequest();
      try {
        ApplicationContext map = new ConfigFileWriter().parse(message);
        // The message is read from "payload" when present, otherwise from the top level.
        ApplicationContext payload = map.getChild("payload");
        if (payload != null) {
          map = payload;
        }
        ConfigSerializer.read(response, map, true);
        if (!response.path.equals("/app/state")) {
          // Anything except "/app/state" counts as an event. This assumes listener2 is not null.
          WebSocketClient.this.listener2.onEvent(response);
          return;
        }
        map = map.getChild("body");
        if (!"/app/state".equals(response.path)) {
          return;
        }
        StatusReport cs = ConfigSerializer.read(new StatusReport(), map, false);
        listener2.onConnectionState(cs.toStateDetails());
      } catch (ApiException | IOException e) {
      }
    }

    @Override
    public void onDisconnect(boolean remote) {
      // Local disconnects are not reported to the remote-closed handler.
      if (!remote) {
        return;
      }

      WebSocketClient.this.onClose();
    }

    @Override
    public void onFailure() {
    }
  }
}
