/*
 * Maps a 0..1 slider position onto an ascending list of break points by linear interpolation
 * inside each interval. The intervals are spread evenly across the slider. positionOf and valueAt
 * are inverses over that span. Labels round the mapped value and append the unit. getDefault can
 * place the default exactly on a chosen break point.
 */
package blob.dynamics5;

import blob.util.ValueFormat;
import blob.params.NumericParam;

/**
 * PiecewiseRange — parameter whose slider position maps
 * piecewise-linearly onto a set of break-point values.
 */
public final class PiecewiseRange extends NumericParam
{
   private final float[] points;
   private final String unit;
   private final int decimals;
   /**
    * The break point that the default position falls on; -1 keeps the default position given.
    */
   public int snapIndex = -1;

   public PiecewiseRange(float[] points, String unit, int decimals, String name, float defaultPosition) {
      super(0.0001F);
      this.defaultPosition = defaultPosition;
      this.unit = unit;
      this.decimals = decimals;
      this.points = points;
      this.name = name;
   }

   @Override
   public final float positionOf(float value) {
      int last = this.points.length - 1;
      // Values are clamped to points[0]..points[last-1], so the final element only closes the last
      // interpolation span. At least three points are needed, or last - 1 is zero and the scale
      // divides by it.
      float clamped = Math.max(this.points[0], Math.min(this.points[last - 1], value));

      int segment;
      for(segment = 1; clamped > this.points[segment]; ++segment) {
      }

      // With points {0, 10, 100, 1000}, value 55 stops at segment 2 and gives ((55 - 10) / 90 + 1)
      // × 0.5 = 0.75.
      return ((clamped - this.points[segment - 1]) / (this.points[segment] - this.points[segment - 1]) + (float)segment - 1.0F) * (1.0F / (float)(last - 1));
   }

   @Override
   public final float valueAt(float position) {
      int last = this.points.length - 1;
      float scaled;
      // Tracing back from 0.75: scaled is 1.5, the fraction is 0.5 and the index is 1, so the
      // result is 10 + 0.5 × 90 = 55. At position 1 the index is last-1 and the fraction is 0,
      // which returns points[last-1].
      float fraction = (float)((scaled = position * (float)(last - 1)) - Math.floor((double)scaled));
      int index = Math.min(last - 1, Math.max(0, (int)scaled));
      float span = this.points[index + 1] - this.points[index];
      return this.points[index] + fraction * span;
   }

   @Override
   public final String formatWithUnit(float position) {
      return this.formatValue(position) + this.unit;
   }

   @Override
   public final String formatValue(float position) {
      float value = this.roundTo(this.valueAt(position), this.resolution);
      return ValueFormat.formatFixed(value, this.decimals, false);
   }

   @Override
   public final String getUnit() {
      return this.unit;
   }

   @Override
   public final float getDefault() {
      if (this.snapIndex < 0) {
         return this.defaultPosition;
      }
      // Break point i sits at position i/(last-1), as valueAt maps it.
      return this.snapIndex / (float)(this.points.length - 2);
   }
}
