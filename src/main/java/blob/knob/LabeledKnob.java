/*
 * A LinearKnob that draws a label as its face, laid out in the square around the knob centre and
 * turned to the knob's angle.
 */
package blob.knob;

import blob.annotation.PropertyValue;
import blob.widget.Label;
import blob.render.DebugConfig;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

public class LabeledKnob extends LinearKnob {

  private final Label label;

  public LabeledKnob(ScreenManager sm, @PropertyValue String text) {
    super(sm);
    label = new Label(sm, text);
  }

  @Override
  public final void dispose() {
    label.dispose();
    super.dispose();
  }

  @Override
  public void onBoundsChanged() {
    super.onBoundsChanged();
    // The label box is a square with side 2 × radius, centred on the knob.
    float x = centerX - radius;
    float y = centerY - radius;
    float b = 2f * radius;
    label.layout(x, y, b, b);
  }

  @Override
  public final void draw(SpriteRenderer b, float a) {
    if (DebugConfig.debugEnabled) drawOutline(b);
    // A disabled knob draws nothing but the debug outline.
    if (!drawBackground(b)) return;

    label.draw(b, a);
  }

  @Override
  protected final void updateVisual(float a) {
    super.updateVisual(a);
    label.rotation = angle2;
  }
}
