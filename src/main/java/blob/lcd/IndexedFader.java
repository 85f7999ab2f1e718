/*
 * Fader for one channel slot whose title and channel follow the given index, with default value 0
 * and an offset cut from the bottom of its value range.
 */
package blob.lcd;

import blob.config.ApplicationContext;
import blob.controls3.ParamControl;
import blob.device5.MidiDevice;
import blob.mix.ServiceContext;

public final class IndexedFader extends ParamControl {
   private final String label;

   public IndexedFader(final ServiceContext svc, final MidiDevice mid_d_tr, final int idx, final String label, final int midiChan) {
      super(svc, mid_d_tr);

      this.label = label;
      title = "Fader-" + (idx + 1);
      setType(-1);
      channel = idx;
      defaultValue = 0;
      setMidiChannel(midiChan);
   }

   @Override
   public final void setFaderMode(final int val) {
      super.setFaderMode(val);
      // The bottom 5% of the range set by the base mode becomes the offset. Example: range 1000
      // gives margin 50, so offset 50 and range 950.
      final int margin = offset = (int)Math.round(range * .05D);
      range -= margin;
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
}
