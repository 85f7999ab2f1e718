package blob.format;

import blob.style.ColorValue;

/**
 * A scale without steps whose values are shown as plain numbers followed by the given unit.
 */
public class TextFormat extends ColorValue {
   private final String unit;

   public TextFormat(String unit) {
      super(0.0f);
      this.unit = unit;
   }

   @Override
   public String getUnit() {
      return unit;
   }
}
