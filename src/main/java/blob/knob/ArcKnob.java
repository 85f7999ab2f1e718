/*
 * Draws a knob as a 270-degree arc track, a value arc and a pointer line rotated to angle2.
 * onBoundsChanged rebuilds the track and pointer meshes for the current radius and then resyncs
 * from the model, and updateVisual regenerates the value arc every time the value changes.
 */
package blob.knob;

import blob.model2.ValueModel;
import blob.mesh.ArcBuilder;
import blob.mesh.NinePatchBuilder;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.clrouting.Dimens;

import com.badlogic.gdx.graphics.g2d.PolygonRegion;

public final class ArcKnob extends StyledKnob {

  private PolygonRegion baseRing = context.game.getTextRenderer().blankRegion,
      indicatorRing = context.game.getTextRenderer().blankRegion,
      glowRing = context.game.getTextRenderer().blankRegion;
  private final ArcBuilder arcFactory;
  private float arcWidth;

  public ArcKnob(ScreenManager sm) {
    super(sm);
    arcFactory = sm.game.getTextRenderer().glyphCache;
  }

  /**
   * The same as bindSource.
   */
  public final void bind(ValueModel<Float> source) {
    bindSource(source);
  }

  /**
   * The same as bindSourceKey: binds the value and shows the label as the knob's title.
   */
  public final void setModel(ValueModel<Float> source, String label) {
    bindSourceKey(source, label);
  }

  @Override
  public final void onBoundsChanged() {
    super.onBoundsChanged();
    // The track width is fixed in Dimens units, not scaled with the radius.
    arcWidth = Dimens.unit * 6;

    var arcs = arcFactory;
    // The track starts at 135 degrees and sweeps 270; it is built at the origin and drawn
    // translated to the centre.
    baseRing = arcs.arc(0, 0, radius, arcWidth, 135, 270, whiteRegion, 4);

    var builder = new NinePatchBuilder(1);
    float thickness = Math.max(radius * 0.031f, Dimens.unit * 1.5f);
    // The pointer runs from the centre to the track's inner edge, at least 1.5 units thick, and
    // draw rotates it by angle2.
    builder.line(0, 0, radius - arcWidth, 0, thickness);
    glowRing = builder.build(whiteRegion);

    if (valueSource == null) {
      updateVisual(0);
      return;
    }
    onValueChanged(valueSource.getValue(), null);
  }

  @Override
  public final void draw(SpriteRenderer b, float a) {
    if (!enabled) return;
    drawBackground(b);

    // track
    b.setColor(colors.slotColor);
    b.draw(baseRing, centerX, centerY);

    // value arc
    b.setColor(colors.textColor);
    // The value arc is built in absolute coordinates around the centre, so it is drawn at 0,0.
    b.draw(indicatorRing, 0, 0);

    b.drawRegion(glowRing, centerX, centerY, 1, 1, angle2);

    super.draw(b, a);
  }

  @Override
  protected final void updateVisual(float a) {
    super.updateVisual(a);

    float h = 270;
    float w = arcWidth * 0.9f;
    var arcs = arcFactory;
    // The arc starts at 136 degrees and its length is 270 times a, less 2; a = 0.5 gives 133
    // degrees. Its width is 90% of the track width.
    indicatorRing = arcs.arc(centerX, centerY, radius * 0.98f, w, 136, h * a - 2, whiteRegion, 4);
  }
}
