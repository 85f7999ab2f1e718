package blob.client;

import blob.net.AddressEntry;
import blob.ar.ConnectAbortedException;
import blob.ar.Transport;
import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.mixer.MixerFamily;
import blob.packet.Packet;
import blob.packet.WelcomePacket;
import blob.apw.ParsedRequest;
import blob.connection.ConnectionPacket;
import blob.zf.HandshakeState;
import blob.state.StateChange;
import blob.connection3.TopState;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Discovery entry that connects to a remote instance over WebSocket.
 */
public final class ClientConnection extends BaseDiscovery implements ClientListener {

  private WebSocketClient socket;

  private final HandshakeState handshake = new HandshakeState(6000);

  public ClientConnection(WebSocketClient socket, ApplicationContext settings) {
    super(settings);
    this.socket = socket;
    // The handshake waits on no transports, only on state changes, with a limit of 6000.
    handshake.transports = new Transport[0];
  }

  @Override
  public final void onServerInfo(WelcomePacket welcomePacket) {
    // Reaching state 100 releases awaitState() in connect().
    handshake.setState(100);
  }

  @Override
  public final void onEvent(ParsedRequest response) {
  }

  @Override
  public final void resume() {
  }

  @Override
  public final void start() {
  }

  @Override
  public final void stop() {
  }

  @Override
  public final void shutdown() {
    socket.invoke();
  }

  @Override
  public final int modelIdOf(String hostname) {
    return 0;
  }

  @Override
  public final void connect(AddressEntry entry) {
    handshake.setState(0);
    // An open socket is reused, and a new client is made only when there is no live connection.
    if (!(socket.transport != null && socket.transport.isOpen())) {
      socket = new WebSocketClient();
      try {
        socket.connect(entry);
      } catch (TransportException | ConnectAbortedException e) {
        this.reportError(e.getMessage());
        return;
      }
    }
    // The listener is set before the wait, so the welcome can reach onServerInfo.
    socket.listener2 = this;
    if (socket.state2.state != TopState.CONNECTED.ordinal()) {
      try {
        handshake.awaitState();
      } catch (TransportException | ConnectAbortedException e) {
        this.reportError(e.getMessage());
        return;
      }
    }
    // Connection data
    WelcomePacket welcome = socket.state2;
    ConnectionPacket data = new ConnectionPacket(welcome.name, "");
    data.token = welcome.token;
    // If the welcome brings no token, one is made from the first builder entry for this model and
    // name.
    if (data.token.isEmpty()) {
      data.token = MixerFamily.builder().forModel(welcome.model).forName(data.deviceName).build()[0].getCode();
    }
    data.controller = new ClientSession(socket);
    try {
      // If the local host cannot be resolved, localAddress stays unset and the connection still
      // goes ahead.
      data.localAddress = InetAddress.getLocalHost();
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    onConnected(data);
  }

  @Override
  public final void onConnectionState(StateChange cs) {
    if (cs.top == TopState.CONNECTED) {
      socket.sendHandshake();
    }
  }

  @Override
  public final void onPacketParsed(Packet packet) {
  }
}
