/*
 * Registers a console connection that supports only the unique id "Avantis", which maps to model
 * id 0x00 (any other id gives -1). Its Transport is built around a new ServiceHolder's StateData
 * and a StartupSequence, and each console it creates is a SessionController on the inherited link.
 */
package blob.driver;

import blob.config.ApplicationContext;
import blob.channel3.ConsoleConnection;
import blob.session2.BaseSession;
import blob.session2.StartupSequence;
import blob.discovery.Poller;
import blob.transport.Transport;

public final class DriverProvider extends ConsoleConnection {

  public DriverProvider(ApplicationContext context) {
    super(context, new Poller.Default(), new Transport(new ServiceHolder().service, new StartupSequence()));
  }

  @Override
  public final boolean isSupported(String uniqueId) {
    return uniqueId.equals("Avantis");
  }

  @Override
  public final int modelIdOf(String uniqueId) {
    if (uniqueId.equals("Avantis")) {
      return 0x00;
    }

    return -1;
  }

  @Override
  public final BaseSession createConsole() {
    return new SessionController(link);
  }

}
