package blob.mixerhost;

import blob.device.BaseDevice;
import blob.device.DeviceSpec;
import blob.panel.DefaultPanel;

/**
 * The channel groups of a mixer reached over its web socket: 32 inputs, one a headamp, 8 auxes,
 * 4 FX sends with their 4 stereo FX returns, the stereo main mix and 6 DCAs.
 */
public final class MixerHostModel extends BaseDevice
{
  public MixerHostModel()
  {
    inputs.length = 32;
    inputs.type = 0;
    auxes.length = 8;
    auxes.type = 1;
    auxes.kind = 1;
    fx.length = 4;
    fx.type = 2;
    fx.kind = 2;
    fxReturns.length = 4;
    fxReturns.stereo = true;
    fxReturns.type = 3;
    main.length = 1;
    main.stereo = true;
    main.type = 6;
    dcas.length = 6;
    dcas.type = 8;

    inputs.addRoute(auxes);
    inputs.addRoute(fx);
    fxReturns.addRoute(auxes);
    setup();
  }

  @Override
  public final DeviceSpec createSpec()
  {
    return new DefaultPanel();
  }

  @Override
  public final String getModelName()
  {
    return "dmix";
  }
}
