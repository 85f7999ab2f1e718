/*
 * Connects only to GLD consoles. It builds the base connector with a timer poller and a transport
 * set up with identification and startup steps, accepts only the model name "GLD" (id 0, anything
 * else -1), and creates GldSubscriber sessions on that shared transport.
 */
package blob.session2;

import blob.config.ApplicationContext;
import blob.channel3.ConsoleConnection;
import blob.channel3.DrBoxIdentification;
import blob.discovery.Poller;
import blob.transport.Transport;

public final class GldConnector extends ConsoleConnection {

    public GldConnector(ApplicationContext context) {
        super(context,
            new Poller.Timer(),
            new Transport(
                new DrBoxIdentification(),
                new StartupSequence()
            ));
    }

    @Override
    public final boolean isSupported(String version) {
        return version.equals("GLD");
    }

    @Override
    public final int modelIdOf(String version) {
        return version.equals("GLD") ? 0 : -1;
    }

    @Override
    public final BaseSession createConsole() {
        return new GldSubscriber(link);
    }

}
