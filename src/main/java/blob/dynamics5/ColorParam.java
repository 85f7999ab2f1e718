/*
 * Color choice that sets the top byte of the incoming color integer to all ones before matching
 * it.
 */
package blob.dynamics5;

import blob.colors.ColorChoice;
import blob.color.ColorState;

public final class ColorParam extends ColorChoice {
   public ColorParam(String name, ColorState[] colors) {
      super(name, colors);
   }

   @Override
   public final float fromDisplay(float value) {
      return super.fromDisplay((int)value | -16777216);
   }
}
