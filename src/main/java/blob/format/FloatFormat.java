package blob.format;

import blob.style.ColorValue;

/**
 * A scale for a float value between a minimum and a maximum, with its default, unit, flags and
 * name; subclasses map the range linearly or logarithmically.
 */
public abstract class FloatFormat extends ColorValue {
   public final float min;
   public final float max;
   public final float defaultValue;
   public final String unit;
   public final int flags;
   public final String id;
   public final float maxValue;
   public int displayHint;

   protected FloatFormat(float min, float max, float defaultValue, String unit, int flags, String id, float maxValue) {
      super(0.0f);
      this.min = min;
      this.max = max;
      this.defaultValue = defaultValue;
      this.unit = unit;
      this.flags = flags;
      this.id = id;
      this.maxValue = maxValue;
   }

   @Override
   public String getName() {
      return id;
   }

   @Override
   public String getUnit() {
      return unit;
   }

   @Override
   public float getDefault() {
      return normalize(defaultValue);
   }
}
