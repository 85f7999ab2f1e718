package blob.mixer14;

import blob.channel.Channel;
import blob.panel.MonoPanel;
import blob.models.Xm32Labeled;
import blob.device.BaseDevice;
import blob.device.DeviceSpec;

import java.util.ArrayList;
import java.util.List;

public final class Mixer18 extends BaseDevice {

  /**
   * Lengths must be set before setup runs, because setup depends on them.
   */
  public Mixer18() {
    inputs.length = 16;
    auxIns.length = 1; auxIns.stereo = true;
    fxReturns.length = 4; fxReturns.stereo = true;
    buses.length = 6;
    matrices.length = 4;
    mains.length = 1; mains.stereo = true;
    dcas.length = 4;
    inputs.addRoute(buses);
    inputs.addRoute(matrices);
    // The aux input and the FX returns share the inputs' route list, so they follow the bus and fx
    // routes added above.
    auxIns.routes = inputs.routes;
    fxReturns.routes = inputs.routes;
    buses.label = "Bus";
    buses.name = "Bus";
    labelled = true;
    labels = Xm32Labeled.buildLabels();
    // The channel types by which the address scheme names each block: inputs, the aux input, the
    // FX returns, the buses, the FX sends, the main LR and the DCAs.
    number(inputs, 0);
    number(auxIns, 1);
    number(fxReturns, 3);
    number(buses, 4);
    number(matrices, 7);
    number(mains, 6);
    number(dcas, 8);
    setup();
  }

  @Override
  public final List<Channel> getStrips() {
    // Strip order sets the order in which the groups are laid out.
    List<Channel> strips = new ArrayList<>();
    strips.add(inputs);
    strips.add(auxIns);
    strips.add(fxReturns);
    strips.add(buses);
    strips.add(matrices);
    strips.add(mains);
    strips.add(dcas);
    return strips;
  }

  @Override
  public final DeviceSpec createSpec() {
    return new MonoPanel();
  }

  @Override
  public final String getModelName() {
    return "x18";
  }

}
