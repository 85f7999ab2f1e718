package blob.client;

import blob.message.KeyValue;
import blob.channelstate.ChannelStateTable;
import blob.model2.ValueModel;
import blob.config.ApplicationContext;
import blob.config.ConfigFileWriter;
import blob.apw.ParsedRequest;
import blob.net.AddressEntry;
import blob.packet.CommandPacket;
import blob.packet.NamedValuePacket;
import blob.packet.Packet;
import blob.packet.PacketHeader;
import blob.packet.RequestPacket;
import blob.packet.UpdatePacket;
import blob.packet.WelcomePacket;
import blob.wu.Decoder;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.task.CommandListener;
import blob.zl.ControlHandle;
import blob.state.StateChange;
import blob.connection3.TopState;

import java.io.IOException;

/**
 * Controller session for a remote instance.
 */
public final class ClientSession extends AbstractController<CommandHandler, WebSocketClient> implements ClientListener, CommandListener {

  private final Decoder sender;
  private final KeyValue request = new KeyValue();

  /** Channel activation state. */
  private final ChannelStateTable states = new ChannelStateTable();
  private ProgressTracker heartbeat;

  public ClientSession(WebSocketClient socket) {
    super(socket);
    this.engine = new CommandHandler();
    this.sender = new IntArrayMessageSender(this);
    this.heartbeat = new ProgressTracker(socket, this.engine);
  }

  // Controller implementation

  @Override
  public final void applySettings(Settings config) {
    // States load before listeners are attached, so updates that arrive early find the table
    // filled.
    states.load(context);
    settings.onNodeChanged(this);
    settings.listener2 = this;
    heartbeat.attach(this);
    // The superclass is configured last, once this session is wired into the socket.
    super.applySettings(config);
  }

  @Override
  public final Decoder getStats() {
    return sender;
  }

  @Override
  public final void send(byte[] data) {
    settings.sendBytes(data);
  }

  @Override
  public final ControlHandle getOutput() {
    return heartbeat;
  }

  @Override
  public final AddressEntry getFilter() {
    return new AddressEntry.UnresolvedAddress(settings.url);
  }

  @Override
  public final void onConnectionState(StateChange cs) {
    // IDLE means the remote closed on purpose. Any other state that is not CONNECTED counts as a
    // lost link.
    if (cs.top == TopState.IDLE) {
      onError("Remote instance closed connection to mixer");
    } else if (cs.top != TopState.CONNECTED) {
      onError("Remote instance lost connection to mixer");
    }
  }

  @Override
  public final void onServerInfo(WelcomePacket welcomePacket) {

  }

  @Override
  public final void onEvent(ParsedRequest response) {

  }

  @Override
  public final void onCommandStatus(int state) {
  }

  @Override
  public final void close() {
    heartbeat.detach(this);
    // This is cleared so that late packets skip the heartbeat calls, which check for null.
    heartbeat = null;
    RequestPacket packet = new RequestPacket(new PacketHeader());
    // Type 7 asks the remote to end the session.
    packet.header.type = 7;
    settings.send(packet);
  }

  @Override
  public final void onText(String data) {

  }

  @Override
  public final ApplicationContext getConfig() {
    String config = settings.state2.config;
    if (config.isEmpty()) {
      return new ApplicationContext();
    }
    try {
      return new ConfigFileWriter().parse(config);
    } catch (IOException e) {
      return new ApplicationContext();
    }
  }

  @Override
  public final void onPacketParsed(Packet packet) {
    ClientSession dl = this;

    // Handle channel value updates
    if (packet.header.type == 8) {
      UpdatePacket update = (UpdatePacket) packet;
      ChannelStateTable states = dl.states;
      // Updates pair with table entries by position. An entry counts only when both group and
      // index match, and mismatches are skipped rather than searched for.
      for (int i = 0; i < update.updates.size() && i < states.entries.size(); i++) {
        UpdatePacket.Update value = update.updates.get(i);
        ChannelStateTable.ChannelState state = states.entries.get(i);
        if (state.group != value.group || state.index != value.index) {
          continue;
        }
        state.setValue(value.value);
      }
    }

    // Command from the remote
    else if (packet.header.type == 3) {
      CommandPacket response = (CommandPacket) packet;
      dl.engine.handleRequest(response);
    }

    // Update done
    else if (packet.header.type == 15) {
      if (dl.heartbeat != null) {
        dl.heartbeat.finish();
      }
    }

    // Named parameter value
    else if (packet.header.type == 2) {
      NamedValuePacket response = (NamedValuePacket) packet;
      this.request.key = response.name;
      this.request.value = response.values.value;
      ValueModel<?> handle = this.engine.findModel(this.request);
      if (handle != null) {
        // Only values that match a known model count toward progress.
        if (dl.heartbeat != null) {
          dl.heartbeat.markDone(handle);
        }
      }
    }
  }

}
