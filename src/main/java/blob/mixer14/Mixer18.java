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
    mainIn.length = 16;
    aux.length = 1; aux.stereo = true;
    aux2.length = 4; aux2.stereo = true;
    bus.length = 6;
    fx.length = 4;
    usb.length = 1; usb.stereo = true;
    monitor.length = 4;
    mainIn.addRoute(bus);
    mainIn.addRoute(fx);
    // Aux and aux2 share the main input route list, so they follow the bus and fx routes added
    // above.
    aux.routes = mainIn.routes;
    aux2.routes = mainIn.routes;
    bus.label = "Bus";
    bus.name = "Bus";
    labelled = true;
    labels = Xm32Labeled.buildLabels();
    // The channel types by which the address scheme names each block: inputs, the aux input, the
    // FX returns, the buses, the FX sends, the main LR and the DCAs.
    number(mainIn, 0);
    number(aux, 1);
    number(aux2, 3);
    number(bus, 4);
    number(fx, 7);
    number(usb, 6);
    number(monitor, 8);
    setup();
  }

  @Override
  public final List<Channel> getStrips() {
    // Strip order sets the order in which the groups are laid out.
    List<Channel> strips = new ArrayList<>();
    strips.add(mainIn);
    strips.add(aux);
    strips.add(aux2);
    strips.add(bus);
    strips.add(fx);
    strips.add(usb);
    strips.add(monitor);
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
