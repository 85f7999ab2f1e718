/*
 * Draws a knob as one line segment rotated to startAngle + value × sweepAngle, with the title
 * hidden and the value label in a strip of label height. alignment 0 puts the circle against
 * boundsY with the label at the far edge, 1 does the reverse, and an anchor places the centre as a
 * fraction of the bounds instead. inverted mirrors both the display and the scroll direction.
 */
package blob.knob;

import blob.annotation.PropertyValue;
import blob.color.ColorPacking;
import blob.geometry.PointF;
import blob.mesh.NinePatchBuilder;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public class LinearKnob extends StyledKnob {

  private PointF anchor;
  public int alignment = 0;
  public boolean inverted = false;
  public float arcRatio, sizeScale = 1;
  public float trackColor = ColorPacking.rgbaToPackedFloat(0, 0, 0, 255);
  private PolygonRegion trackImage;

  public LinearKnob(ScreenManager sm) {
    super(sm);
    titleLabel.setEnabled(false);
  }

  @Override
  protected void updateVisual(float a) {
    // Mirrors the display: 0.25 is drawn at the 0.75 position.
    if (inverted) a = 1 - a;
    angle2 = startAngle + a * sweepAngle;
  }

  @Override
  public final void scrollBy(float a) {
    // Negating the delta keeps scrolling in step with the mirrored display.
    if (inverted) a = -a;
    super.scrollBy(a);
  }

  @PropertyValue
  public final void setPosition(@PropertyValue float startAngle, @PropertyValue float sweepAngle) {
    this.startAngle = startAngle;
    this.sweepAngle = sweepAngle;
  }

  @Override
  @PropertyValue
  public final void setAlpha(float a) {
    valueLabel.setTintPacked(a);
  }

  @PropertyValue
  public final void setAnchor(@PropertyValue float a, @PropertyValue float b) {
    anchor = new PointF(a, b);
  }

  @Override
  protected final float computeSize(float b) {
    // Alignment -1 uses the full height; any other value keeps borderWidth free for the value
    // label.
    if (alignment == -1) return Math.min(boundsWidth, boundsHeight) * sizeScale * b;
    return Math.min(boundsWidth, boundsHeight - borderWidth) * sizeScale * b;
  }

  @Override
  public void onBoundsChanged() {
    super.onBoundsChanged();
    // Replaces the 15% border set by the parent with one label height before the radius is
    // computed.
    borderWidth = Dimens.labelHeight;
    radius = computeSize(0.5f);

    if (anchor != null) {
      centerX = boundsX + anchor.x * boundsWidth;
      centerY = boundsY + anchor.y * boundsHeight;
    } else {
      centerX = boundsX + boundsWidth * 0.5f;
      // Other alignments keep the centred y set by the parent.
      if (alignment == 0) centerY = boundsY + radius;
      if (alignment == 1) centerY = boundsY + boundsHeight - radius;
    }

    // track texture
    float length = arcRatio * radius;
    var builder = new NinePatchBuilder(1);
    float thickness = Math.max(radius * 0.031f, Dimens.unit * 1.5f);
    builder.line(length, 0, radius, 0, thickness);
    trackImage = builder.build(whiteRegion);

    // layout label
    if (alignment == 0) {
      valueLabel.layout(boundsX, boundsY + boundsHeight - borderWidth, boundsWidth, borderWidth);
    } else if (alignment == 1) {
      valueLabel.layout(boundsX, boundsY, boundsWidth, borderWidth);
    }
  }

  @Override
  public void draw(SpriteRenderer b, float a) {
    if (DebugConfig.debugEnabled) drawOutline(b);
    if (!drawBackground(b)) return;

    b.setColor(trackColor);
    b.drawRegion(trackImage, centerX, centerY, 1, 1, angle2);
    super.draw(b, a);
  }
}
