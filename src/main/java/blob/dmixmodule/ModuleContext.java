package blob.dmixmodule;

import blob.device.BaseDevice;
import blob.effect.EffectBase;
import blob.mixer20.ChannelController;

/**
 * The controller of a console whose strips are built by mixer engines: its device model, laid out
 * by {@link #prepare()} before the strips' route table reads its groups.
 */
public abstract class ModuleContext extends ChannelController<BaseDevice> {
  public final BaseDevice device;

  public ModuleContext(EffectBase context) {
    super(context);
    device = model;
  }

  /**
   * Lays the groups of the device model out one after another.
   */
  public void prepare() {
    device.setup();
  }
}
