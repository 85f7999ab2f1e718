/*
 * Binds the model's mains block through the base bind call, passing 1.
 */
package blob.meter3;

import blob.device.BaseDevice;
import blob.decoder.BaseBinding;

public final class MeterBinding extends BaseBinding {

  public MeterBinding(BaseDevice model) {
    super(model);
    bind(model.mains, 1);
  }

}
