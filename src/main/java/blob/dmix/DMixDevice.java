/*
 * Bridges a dMix client to the controller framework: it exposes a PacketRouter as its engine, a
 * DMixPoller as its output and a StateParser session as its stats. Incoming packets keyed VU or
 * RTA update meter and analyzer state in the session, and every other packet is dispatched to the
 * router. applySettings must run before any packet arrives, since it creates the session and
 * registers this device with the client.
 */
package blob.dmix;

import blob.net.AddressEntry;
import blob.codec.Base64Codec;
import blob.config.ApplicationContext;
import blob.wu.Decoder;
import blob.zi.AbstractController;
import blob.zi.Settings;
import blob.level.LevelMath;
import blob.message.KeyValue;
import blob.osc2.OscPacketHandler;
import blob.zl.ControlHandle;

import java.net.InetAddress;

public final class DMixDevice extends AbstractController<PacketRouter, DMixClient> implements OscPacketHandler
{
  private final DMixPoller pollTask;


  private StateParser mixerState;


  protected DMixDevice(DMixClient settings)
  {
    super(settings);

    engine = new PacketRouter();
    pollTask = new DMixPoller(settings);
  }


  @Override
  public final void applySettings(Settings settings)
  {
    super.applySettings(settings);

    // mixerState is assigned only here, so getStats returns null and onPacket cannot handle meters
    // before applySettings has run.
    mixerState = (StateParser) context.createSession();

    this.settings.device = this;

    this.settings.register(this);
  }


  @Override
  public final Decoder getStats()
  {
    return mixerState;
  }


  @Override
  public final void onPacket(KeyValue keyValue, InetAddress source, int port)
  {
    try
    {
      if ("VU".equals(keyValue.key))
      {
        mixerState.updateMeters((ApplicationContext) keyValue.args[0]);

        return;
      }
      else if ("RTA".equals(keyValue.key))
      {
        final ApplicationContext data = (ApplicationContext) keyValue.args[0];

        if (mixerState.mixer.rtaSource != null)
        {
          // Analyzer bands arrive base64 encoded, one byte per band
          final byte[] levels = Base64Codec.decode(data.getChild("data").getString("rta", ""), 0);

          // The spectrum array is filled in place, one level per band, and then handed back
          // through update.
          final float[] bands = mixerState.mixer.rtaSource.spectrum.getValue();

          for (int i = 0; i < bands.length; i++)
          {
            bands[i] = LevelMath.fromByte(levels[i]);
          }

          mixerState.mixer.rtaSource.spectrum.update(bands, null);
        }

        return;
      }
    }
    catch (IndexOutOfBoundsException e)
    {
      // An index error from either branch is printed, and the packet then falls through to
      // engine.dispatch like any other key.
      e.printStackTrace();
    }

    engine.dispatch(keyValue);
  }


  @Override
  public final ControlHandle getOutput()
  {
    return pollTask;
  }


  @Override
  public final void send(byte[] data)
  {
  }


  @Override
  public final AddressEntry getFilter()
  {
    return settings.address;
  }
}
