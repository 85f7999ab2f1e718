/*
 * A PanKnob built with the given index, id and label whose refresh is empty, so refreshing sends
 * nothing to the device.
 */
package blob.lcd;

import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.surface.PanKnob;

public final class SwitchControl extends PanKnob {
   public SwitchControl(final ServiceContext svc, final MidiDevice mid_d_tr, final int i, final String id, final String label) {
      super(svc, mid_d_tr, i, id, label);
   }

   @Override
   public final void refresh() {
   }
}
