/*
 * Discovery driver that cannot scan but connects to a given address through one shared DMixClient.
 * On success it reports a DMixDevice wrapping that same client.
 */
package blob.dmix;

import blob.net.AddressEntry;
import blob.connection.ConnectionPacket;
import blob.config.ApplicationContext;
import blob.discovery.BaseDiscovery;
import blob.ar.ConnectAbortedException;
import blob.ar.TransportException;

public final class DMixDriver extends BaseDiscovery
{
  private final DMixClient engine;


  public DMixDriver(ApplicationContext context)
  {
    super(context);

    engine = new DMixClient();
  }


  @Override
  public final void start()
    throws TransportException
  {
    // start always fails, so devices are reached only through connect.
    throw new TransportException("Not supported"); //$NON-NLS-1$
  }


  @Override
  public final void resume()
  {
  }


  @Override
  public final void stop()
  {
  }


  @Override
  public final void connect(AddressEntry source)
  {
    try
    {
      source.prefixLength = 80;

      engine.connect(source);
    }
    catch (TransportException e)
    {
      // A transport error is reported and no device is created; an aborted connect ends silently.
      reportError(e.getMessage());

      return;
    }
    catch (ConnectAbortedException e)
    {
      return;
    }

    onConnected(new ConnectionPacket(0, "dMix-128", "1.0", source, new DMixDevice(engine)));
  }


  @Override
  public final void shutdown()
  {
    engine.close();
  }


  @Override
  public final int modelIdOf(String connector)
  {
    return 0;
  }
}
