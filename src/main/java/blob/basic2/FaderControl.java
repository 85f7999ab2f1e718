package blob.basic2;

import blob.config.ApplicationContext;
import blob.controls3.ParamControl;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

/**
 * Receives MSB before LSB, so the value is only updated on receiving LSB.
 *
 */
public final class FaderControl extends ParamControl {
   private final String label;
   private int msb = 0;

   public FaderControl(final ServiceContext svc, final MidiDevice mid_d_tr, final String label) {
      super(svc, mid_d_tr);

      this.label = label;
      title = "Fader";
      setType(-1);
      channel = 0;
      setMidiChannel(7);
   }

   @Override
   public final boolean load(final ApplicationContext con) {
      title = con.getString("name", title);
      setFaderMode(con.getInt("faderMode", faderMode));
      return loadCommon(con);
   }

   @Override
   public final String getLabel() {
      return label;
   }

   @Override
   public final void reset() {
      super.reset();
      // A fixed message follows every reset.
      sendMessage(0, 1, 0, 100);
   }

   @Override
   public final void sendValue(final int value) {
      /*
       * Scale the 14-bit value down to 10 bits; the upper bits go to CC 0, the lower 7 bits to CC 32.
       */
      final int tenBitValue = value * 1023 / 16383;

      super.sendMessage(2, channel, 0, tenBitValue >> 7);
      super.sendMessage(2, channel, 32, tenBitValue & 0x7F);
   }

   @Override
   public final void onMidi(final int midiCh, int prm, final int val) {
      // The MSB is held until the matching LSB comes in.
      if (prm == 0) {
         msb = val;
      } else if (prm == 32) {
         // The parameter is reused to hold the combined 14-bit value, e.g. MSB 7 and LSB 127 give
         // 1023.
         prm = msb << 7 | val;
         receiveValue(prm);
      }
   }
}
