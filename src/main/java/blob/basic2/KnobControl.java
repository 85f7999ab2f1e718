/*
 * Knob with a fixed label on MIDI channel 3. Its setValue turns an absolute value into one
 * relative step byte for the bound tracks instead of using the inherited step logic, and its
 * refresh sends nothing back.
 */
package blob.basic2;

import blob.config.ApplicationContext;
import blob.controls3.RotaryControl;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

public final class KnobControl extends RotaryControl {
   private final String label;

   public KnobControl(final ServiceContext svc, final MidiDevice mid_d_tr, final String label) {
      super(svc, mid_d_tr);

      this.label = label;
      title = "Knob";
      setType(-1);
      channel = 0;
      setMidiChannel(3);
   }

   @Override
   public final boolean load(final ApplicationContext con) {
      title = con.getString("name", title);
      return loadCommon(con);
   }

   @Override
   public final String getLabel() {
      return label;
   }

   @Override
   public final void refresh() {
   }

   @Override
   public final void setValue(final int value) {
      int val = value >> 7;
      // copy bit 6 into bit 7 and always set the lowest bit
      val = ((val >> 6) & 1) << 7 | val | 1;
      // Example: 8192 >> 7 is 64; bit 6 is set, so val is 128 | 64 | 1 = 193, which is passed as
      // byte -63.
      mappings.get(0).binding.applyRelative((byte)val);
   }
}
