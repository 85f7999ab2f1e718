/*
 * Session for the console that keeps the transport's device as StateData. applySettings first runs
 * the base settings and then adds the RTA parameter ids and metering sources to the registry when
 * each exists. onReady asks for the metering sources with a command-256 packet and tells a
 * PresetListener that presets changed.
 */
package blob.driver;

import blob.model.ConsoleModel;
import blob.session2.BaseSession;
import blob.mixer6.ProcessorFactory;
import blob.mixer6.StateData;
import blob.protocol.Packet;
import blob.params.ParamIds;
import blob.presets.PresetListener;
import blob.zi.Settings;
import blob.transport.Transport;

public class SessionController extends BaseSession {

  protected final StateData host;

  public SessionController(Transport driver) {
    super(driver);

    // Throws ClassCastException unless the device is a StateData, as it is for transports built by
    // DriverProvider.
    host = (StateData) driver.device;
  }

  @Override
  public final void applySettings(Settings settings) {
    super.applySettings(settings);

    // channelFactory must be a ProcessorFactory, otherwise this cast throws.
    ParamIds meteringControl = ((ProcessorFactory) channelFactory).createRtaControl();

    if (meteringControl != null) {
      registry.applyParams(meteringControl);
    }

    ConsoleModel meterConfig = channelFactory.getMeteringSources();

    if (meterConfig != null) {
      registry.applyMeters(meterConfig);
    }
  }

  @Override
  public final void onReady() {
    ConsoleModel meters = channelFactory.getMeteringSources();
    Transport transport = getTransport();

    if (meters != null) {
      Packet req = new Packet();
      req.command = 256;
      transport.poller.schedule(req, meters);
    }

    // A null listener fails instanceof, so no notification is sent.
    if (listener instanceof PresetListener) {
      PresetListener presets = (PresetListener) listener;
      presets.notifyChanged();
    }
  }

}
