/*
 * Sends each value with the inherited message type and channel, using the index fixed at
 * construction as the third message field; fader mode starts at 1.
 */
package blob.basic2;

import blob.device5.MidiDevice;
import blob.mix.ServiceContext;
import blob.surface.NamedControl;

public final class CcControl extends NamedControl {
   private final int chan;

   public CcControl(final ServiceContext svc, final MidiDevice mid_d_tr, final String id, final String label, final int midiChan, final int blobChan) {
      super(svc, mid_d_tr, id, label, 5, midiChan);

      this.chan = blobChan;

      faderMode = 1;
   }

   @Override
   public final void sendValue(final int value) {
      sendMessage(type, channel, chan, value);
   }

}
