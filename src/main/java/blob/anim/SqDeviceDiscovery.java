package blob.anim;

import blob.apx.PacketSession;
import blob.apy.BinaryPacket;
import blob.apy.Header;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;
import blob.net.AddressEntry;
import blob.un.ConsoleRenderer;

/**
 * Finds the desk at an address: asks it for its name and model and, for a desk of the family,
 * connects to it; the model byte is the desk's index among the family's models.
 */
public class SqDeviceDiscovery extends BaseDiscovery {
  private final String[] models;

  private final PacketSession console = new PacketSession();

  public SqDeviceDiscovery(ApplicationContext context) {
    this(context, new String[] {"SQ-5", "SQ-6", "SQ-7", "SQ-Rack"});
  }

  /**
   * A discovery for a family whose model byte indexes the given model names.
   */
  protected SqDeviceDiscovery(ApplicationContext context, String[] models) {
    super(context);
    this.models = models;
  }

  @Override
  public void start() {}

  @Override
  public void connect(AddressEntry entry) {
    try {
      console.state.setState(0);
      console.state.sendToAll(entry.address);
      BinaryPacket query = new BinaryPacket(new Header());
      query.header.type = 48;
      query.flags = 49;
      query.data = new byte[] {0};
      console.sendPacket(query);
      console.state.awaitState();
    } catch (TransportException | ConnectAbortedException e) {
      reportError(e.getMessage());
      return;
    }
    int id = console.status;
    if (id < 0 || id >= models.length) {
      reportError("Unknown model " + id);
      return;
    }
    onConnected(new ConnectionPacket(id, models[id], console.deviceName, "", entry, new ConsoleRenderer(console)));
  }

  @Override
  public void stop() {}

  @Override
  public void shutdown() {
    console.state.abort();
  }

  @Override
  public int modelIdOf(String model) {
    for (int i = 0; i < models.length; i++) {
      if (models[i].equals(model)) {
        return i;
      }
    }
    return -1;
  }
}
