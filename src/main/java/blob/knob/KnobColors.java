/*
 * Packed-float colours that StyledKnob.applyStyle fills from the style rule.
 */
package blob.knob;

public final class KnobColors {
  public float backgroundColor, slotColor, slotBorderColor, textColor;
}
