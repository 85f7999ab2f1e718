/*
 * Adds style rules and layout to the knob: colours come from the rule "knob <name>", and its
 * :hover state is used while the knob is pressed, active or selected. onBoundsChanged places the
 * centre, radius, optional indicator and two label rows. updateVisual maps a value to angle2, and
 * draw renders the labels and indicator after subclasses draw their own shapes.
 */
package blob.knob;

import blob.background.BackgroundDrawable;
import blob.color.Color;
import blob.color.ColorPacking;
import blob.css.CssStyles.StyleDecl;
import blob.css.CssStyles.StyleRule;
import blob.indicator.KnobIndicator;
import blob.style.ColorValue;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.style.Styleable;
import blob.clrouting.Dimens;

public abstract class StyledKnob extends AbstractKnob implements Styleable {

  private final BackgroundDrawable background = new BackgroundDrawable();
  protected final KnobColors colors = new KnobColors();
  protected KnobIndicator indicator;
  protected float radius, centerX, centerY;
  protected float borderWidth;
  private float padding;
  protected float angle2, startAngle = 136, sweepAngle = 270;
  private StyleRule stateStyle;

  public StyledKnob(ScreenManager sm) {
    super(sm);
    position.x = Dimens.knobX;
    position.y = Dimens.knobY;
    setStyleName("");
  }

  @Override
  public final void setStyleName(String s) {
    // An empty name looks up the rule "knob ".
    onItemSelected(scratch.styles.findRule("knob " + s));
  }

  private void onItemSelected(StyleRule rule) {
    stateStyle = rule;
    refreshState();
  }

  @Override
  protected final void refreshState() {
    // Any one of pressed, active or selected switches to the hover declaration.
    if (!isPressed() && !isActive() && !sourceBound) {
      applyStyle(stateStyle.declaration);
    } else applyStyle(stateStyle.withState(":hover"));
  }

  public void applyStyle(StyleDecl b) {
    KnobColors c = this.colors;
    c.backgroundColor = ColorPacking.toPackedFloat(b.getColor("background-color"));
    c.slotColor = ColorPacking.toPackedFloat(b.getColor("slot-color"));
    c.slotBorderColor = ColorPacking.toPackedFloat(b.getColor("slot-border-color"));
    c.textColor = ColorPacking.toPackedFloat(b.getColor("color"));
    background.applyStyle(b);

    Color color = b.getColor("text-color");
    // text-color is optional; when present it tints the labels and the indicator through setAlpha.
    if (color != null) setAlpha(ColorPacking.toPackedFloat(color));
  }

  @Override
  public void setAlpha(float a) {
    super.setAlpha(a);
    if (indicator != null) indicator.setColor(a);
  }

  public final void setIndicator(KnobIndicator.Simple s) {
    indicator = s;
  }

  @Override
  public final void setRange(ColorValue r) {
    super.setRange(r);
    if (indicator != null) {
      indicator.setRange(r);
      indicator.setColor(titleLabel.getTint());
    }
  }

  @Override
  protected final float getBaseSize() {
    // Feeds the drag-speed calculation in setRange.
    return 0.09f;
  }

  @Override
  public void onBoundsChanged() {
    background.setBounds(boundsX, boundsY, boundsWidth, boundsHeight);
    centerX = boundsX + 0.5f * boundsWidth;
    centerY = boundsY + 0.5f * boundsHeight;
    borderWidth = boundsHeight * 0.15f;
    padding = 0;

    float secondRadius = 0;
    if (indicator != null) {
      // With an indicator, a padding of 5% of the height moves the centre; the indicator gets half
      // the usable size and the knob radius uses the indicator's ratio. Without one the radius
      // ratio is 0.4.
      padding = boundsHeight * 0.05f;
      centerY += padding;
      secondRadius = computeSize(0.5f);
      indicator.layout(whiteRegion, centerX, centerY, secondRadius);
      radius = computeSize(indicator.getSizeRatio());
    } else radius = computeSize(0.4f);

    // layout label
    float yPadding = (centerY - boundsY);
    yPadding = boundsHeight - yPadding;
    yPadding -= Math.max(secondRadius, radius);
    yPadding -= borderWidth;
    yPadding *= 0.5f;

    titleLabel.layout(boundsX, boundsY, boundsWidth, borderWidth);
    valueLabel.layout(boundsX, boundsY + boundsHeight - yPadding - borderWidth, boundsWidth, borderWidth);
  }

  protected float computeSize(float ratio) {
    // Reserves two label rows and the padding from the height before comparing it with the width.
    return Math.min(boundsWidth, boundsHeight - 2 * borderWidth - padding) * ratio;
  }

  @Override
  protected void updateVisual(float v) {
    // v = 0.5 with the defaults gives 136 + 135 = 271 degrees.
    angle2 = startAngle + v * sweepAngle;
  }

  protected final boolean drawBackground(SpriteRenderer b) {
    if (!enabled) return false;
    background.draw(b);
    return true;
  }

  @Override
  public void draw(SpriteRenderer b, float a) {
    titleLabel.draw(b, a);
    valueLabel.draw(b, a);

    if (indicator != null) indicator.draw(b);
  }
}
