package blob.support;

import blob.channel3.ConsoleConnection;
import blob.config.ApplicationContext;
import blob.discovery.Poller;
import blob.driver.ServiceHolder;
import blob.driver.SessionController;
import blob.session2.BaseSession;
import blob.session2.StartupSequence;
import blob.transport.Transport;

/**
 * Finds dLive consoles by their poll datagrams and connects to them; a connected console gets
 * its own state and session.
 */
public final class MixerDiscovery extends ConsoleConnection
{
    public MixerDiscovery(ApplicationContext context)
    {
        super(context, new Poller.Default(), new Transport(new ServiceHolder().service, new StartupSequence()));
    }

    @Override
    public final boolean isSupported(String name)
    {
        return name.equals("dLive");
    }

    @Override
    public final int modelIdOf(String name)
    {
        return name.equals("dLive") ? 0 : -1;
    }

    @Override
    public final BaseSession createConsole()
    {
        return new SessionController(link);
    }
}
