package blob.palette;

import blob.style.ColorValue;

/**
 * Linear scale from 0 to 1 whose positions snap to twentieths.
 */
public final class StepColorValue extends ColorValue
{
   public StepColorValue()
   {
      super(0.05f);
   }
}
