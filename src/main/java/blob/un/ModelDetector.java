/*
 * Checks one console address, finds the model and series from its reply, and if they fit, hands a
 * connected ConsoleRenderer to the discovery base. connect resets the session state, sends to the
 * address, sends a one-byte query and blocks in awaitState until the session reports back. The
 * reply's status code maps to a model id and a series; an unknown code or a series other than the
 * expected one is reported and the connect stops there. shutdown aborts the session state.
 */
package blob.un;

import blob.net.AddressEntry;
import blob.apx.PacketSession;
import blob.apy.BinaryPacket;
import blob.apy.Header;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;
import blob.config.ApplicationContext;
import blob.connection.ConnectionPacket;
import blob.discovery.BaseDiscovery;

public final class ModelDetector extends BaseDiscovery {
  private final PacketSession console;
  private final int expectedSeries;

  public ModelDetector(ApplicationContext context, int series) {
    super(context);
    console = new PacketSession();
    expectedSeries = series;
  }

  @Override
  public final void start() {}

  @Override
  public final void connect(AddressEntry entry) {
    try {
      PacketSession console = this.console;
      AddressEntry entry2 = entry;

      // The state is reset before the send so that awaitState waits for this reply, not an earlier
      // one.
      console.state.setState(0);
      console.state.sendToAll(entry2.address);

      BinaryPacket query;

      query = new BinaryPacket(new Header());
      query.header.type = 48;
      query.flags = 49;
      query.data = new byte[] {0};
      console.sendPacket(query);

      console.state.awaitState();
    } catch (TransportException | ConnectAbortedException e) {
      reportError(e.getMessage());
      return;
    }
    int id, series;

    // Each known status gives a fixed pair: 0x0A becomes id 1 in series 26, while an unlisted code
    // such as 0x05 is reported as "Unknown model 5".
    switch (id = console.status) {
      case 0x02:
        id = 0;
        series = 25;
        break;
      case 0x01:
        id = 1;
        series = 25;
        break;
      case 0x00:
        id = 2;
        series = 25;
        break;
      case 0x0A:
        id = 1;
        series = 26;
        break;
      case 0x0B:
        id = 0;
        series = 26;
        break;
      default:
        reportError("Unknown model " + id);
        return;
    }
    if (series != expectedSeries) {
      reportError("Wrong console series");
      return;
    }
    // Build console connection
    ConsoleRenderer headless = new ConsoleRenderer(console);

    onConnected(new ConnectionPacket(id, "", console.deviceName, entry, headless));
  }

  @Override
  public final void stop() {}

  @Override
  public final void pause() {}

  @Override
  public final void shutdown() {
    console.state.abort();
  }

  @Override
  public final int modelIdOf(String key) {
    // Returns 0 for any key.
    return 0;
  }
}
