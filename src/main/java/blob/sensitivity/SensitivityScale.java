/*
 * Converts the sensitivity control's values between their actual range, 0.5 to 8, and the unit
 * range 0 to 1 by straight-line scaling. normalize and fromDisplay map toward the unit range,
 * while denormalize, toDisplay and formatShort map back.
 */
package blob.sensitivity;

import blob.util.ValueFormat;
import blob.style.ColorValue;

/**
 * Visualizing the numeric range of the sensitivity controller
 */
public final class SensitivityScale extends ColorValue {
  public SensitivityScale() {
    super(0.01f);
  }

  /**
   * Subtracts the minimum and divides by the 7.5 span, so 4.25 becomes 0.5. Inputs outside 0.5 to
   * 8 are not clamped and give results below 0 or above 1.
   */
  @Override
  public float normalize(float actual) {
    final float min = 0.5f;
    final float max = 8;
    actual -= min;
    actual /= max - min;
    return actual;
  }

  @Override
  public String getName() {
    return "Sensitivity";
  }

  /**
   * Inverse of normalize, so 0.5 maps back to 4.25.
   */
  @Override
  public float denormalize(float unit) {
    final float min = 0.5f;
    final float max = 8;
    float range = max - min;
    unit = range * unit + min;
    return unit;
  }

  @Override
  public float fromDisplay(float actual) {
    final float min = 0.5f;
    final float max = 8;
    actual -= min;
    actual /= max - min;
    return actual;
  }

  @Override
  public float toDisplay(float normal) {
    final float min = 0.5f;
    final float max = 8;
    float range = max - min;
    normal = range * normal + min;
    return normal;
  }

  @Override
  public String format(float value) {
    // Expects a normalized value, not the actual one, because formatShort rescales it.
    return formatShort(value);
  }

  /**
   * Rescales a unit value before formatting, so 0 displays as 0.5 and 1 as 8.
   */
  @Override
  public String formatShort(float value) {
    final float min = 0.5f;
    final float max = 8;
    float range = max - min;
    value = range * value + min;
    return ValueFormat.formatFixed(value, 1, false);
  }
  
}
