/*
 * Shows up to five rows, each taken from one active track bound to its single mapping. Each row is
 * formatted by the matching line of labelFormat, or by "[value]" when the format has fewer lines.
 * refresh builds all rows, pads them to seven characters and calls onValue only for rows that
 * differ from the cached values. onValue sends one system-exclusive message per row and updates
 * the cache. onOpen refreshes, and reset clears the cache so that every row is resent.
 */
package blob.lcd;

import blob.config.ApplicationContext;
import blob.controls3.ControlBase;
import blob.device5.MidiDevice;
import blob.device5.MidiDriver;
import blob.mix.ServiceContext;
import blob.controls.ControlNode;
import blob.model2.ValueModel;
import blob.tracks.Track;
import blob.surface.Labeled;
import blob.util.Strings;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Seven-character text display; each active control fills one row, formatted by the matching line of the label format.
 */
public final class TextDisplay extends ControlBase implements Labeled {
   private final int channelIndex;
   private final String ccChannelPos;
   protected String labelFormat = "[shortLabel]\n[chname]\n[value]\n[shortLabel]\n[value]";
   /**
    * Cache of the text last sent for each row; it changes only when a message actually goes out.
    */
   private final String[] values = new String[5];

   public TextDisplay(final ServiceContext svc, final MidiDevice mid_d_tr, final int chIdx, final String pos) {
      super(svc, mid_d_tr);
      setType(-1);
      setMidiChannel(-1);
      this.channelIndex = chIdx;
      this.ccChannelPos = pos;
      title = "LCD-" + (chIdx + 1);
      Arrays.fill(values, "");
   }

   @Override
   public final boolean load(final ApplicationContext con) {
      title = con.getString("name", title);
      labelFormat = con.getString("label", labelFormat);
      return loadCommon(con);
   }

   @Override
   public final void save(final ApplicationContext con) {
      con.setString("label", labelFormat);
   }

   @Override
   public final void initMappings() {
      mappings.add(new ControlNode("main", "Text", 2, new int[] {0}, new int[] {0}));
   }

   @Override
   public final ValueModel<?> getModel() {
      return null;
   }

   @Override
   public final String getLabel() {
      return ccChannelPos;
   }

   @Override
   public final void onChange(final Object src, final int evt, final boolean live) {
   }

   @Override
   public final void onOpen() {
      refresh();
   }

   @Override
   public final void reset() {
      // An empty cache makes the next refresh treat every row as changed.
      Arrays.fill(values, "");
      super.reset();
   }

   @Override
   public final void refresh() {
      final String[] flines = labelFormat.split("\n");
      final String[] value = new String[values.length];
      int row = 0;
      // Active controls past the fifth have no row and are not shown.
      for (final Track ctrl : mappings.get(0).binding) {
         String txt, flin;
         String[] comps;

         if (!ctrl.isActive()) {
            continue;
         }
         if (row >= value.length) {
            break;
         }

         flin = "[value]";
         if (row < flines.length) {
            flin = flines[row];
         }

         // Output made only of line breaks splits into nothing and leaves the row empty.
         if ((comps = ctrl.format(flin).split("\n")).length == 0) {
            value[row++] = "";
            continue;
         }

         /* Show only the first line */
         txt = comps[0];
         value[row++] = Strings.fit(txt, 7);
      }

      // Rows without a track become seven blanks, so text from an earlier refresh is overwritten.
      for (int i = 0; i < value.length; i++) {
         String s;
         if ((s = value[i]) == null) {
            s = Strings.pad("", 7);
            value[i] = s;
         } else {
            s = Strings.pad(s, 7);
         }
         if (!s.equals(values[i])) {
            onValue(i, s);
         }
      }
   }

   private void onValue(final int pos, final String txt) {
      MidiDriver mid_m;

      // When there is no open output, nothing is sent and the cache is left as it is, so a later
      // refresh retries the row.
      if (port == null || !(mid_m = port.outputDriver).isOpen()) {
         return;
      }

      values[pos] = txt;
      final byte[] msg = new byte[19];
      msg[0] = (byte)0xF0;
      msg[3] = (byte)0x74;
      msg[4] = (byte)0x3C;
      msg[5] = 0x1A;
      msg[6] = 1;
      msg[7] = (byte)0x00;
      msg[8] = (byte)0x09;
      // Example: channel index 0 and row 2 give bytes 1 and 3; the seven padded characters then
      // fill bytes 11 to 17, before the end byte.
      msg[9] = (byte)(channelIndex + 1);
      msg[10] = (byte)(pos + 1);
      System.arraycopy(txt.getBytes(StandardCharsets.US_ASCII), 0, msg, 11, txt.length());
      msg[msg.length - 1] = (byte)0xF7;
      mid_m.sendBytes(msg);
   }

   /**
    * Input from the device is ignored; the display only sends.
    */
   @Override
   public void setValue(final int val) {
   }

   @Override
   public final String getLabelFormat() {
      return labelFormat;
   }

   @Override
   public final void setLabel(final String label) {
      labelFormat = label;
   }
}
