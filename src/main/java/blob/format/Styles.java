package blob.format;

import blob.display.DisplayFormat;
import blob.gauge.BandLayout;
import blob.style.ColorValue;

/**
 * The value scales of a console whose strips draw each value in a display format of its own: the
 * formats of gain, position, trim, dynamics times and filters, the colours of levels and labels,
 * and any other format by key.
 */
public class Styles extends Formats {
   public BandLayout bandLayout;
   public DisplayFormat gainFormat;
   public DisplayFormat positionFormat;
   public DisplayFormat trimFormat;
   public DisplayFormat controlFormat;
   public DisplayFormat attackFormat;
   public DisplayFormat releaseFormat;
   public DisplayFormat holdFormat;
   public DisplayFormat timeFormat;
   public DisplayFormat freqFormat;
   public DisplayFormat qFormat;
   public DisplayFormat cutFormat;
   public DisplayFormat typeFormat;
   public DisplayFormat dimColor;
   public DisplayFormat textColor;
   public DisplayFormat barColor;
   public DisplayFormat colorA;
   public DisplayFormat colorB;

   public Styles(Object owner) {
      super(owner);
   }

   /**
    * The display format kept under the key, or null where the console has none.
    */
   public DisplayFormat named(String key) {
      return lookup(key);
   }

   /**
    * The scale of the strip colour choice: the console's colour scale.
    */
   public ColorValue colorOf() {
      return colorChoices();
   }
}
