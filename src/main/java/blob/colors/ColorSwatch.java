/*
 * A selectable button that shows one color's alpha value through a slider preview, inset inside
 * its border, and draws nothing while disabled.
 */
package blob.colors;

import blob.button.IndexedButton;
import blob.chart2.ValueSlider;
import blob.render.SpriteRenderer;
import blob.layout6.PaddingBox;
import blob.stage.ScreenManager;

/** A selectable button that shows one color. */
public final class ColorSwatch extends IndexedButton
{
  /** The swatch preview. */
  private final ValueSlider swatchView = new ValueSlider(context);

  public ColorSwatch(final ScreenManager context, int pointer)
  {
    super(context, "", pointer);
    // A swatch has no text, so its label is disabled.
    label.setEnabled(false);
  }

  public final void setAlpha(final float v)
  {
    swatchView.setValue(v);
  }

  @Override
  public final void onBoundsChanged()
  {
    super.onBoundsChanged();
    // The margin is a tenth of the shorter side; a 70 by 50 swatch gets a margin of 5 and a 60 by
    // 40 area for the preview.
    float margin = Math.min(boundsWidth, boundsHeight) * 0.1f;
    swatchView.setSize(boundsWidth * 0.8f, boundsHeight * 0.8f);
    new PaddingBox(swatchView).getLayout().layout(
        boundsX + margin, boundsY + margin,
        boundsWidth - margin * 2, boundsHeight - margin * 2);
  }

  @Override
  public final void draw(final SpriteRenderer g, final float parentAlpha)
  {
    // Disabled swatches draw nothing, not even their border.
    if (!enabled)
      return;

    super.draw(g, parentAlpha); // draw the border
    swatchView.draw(g, parentAlpha);
  }
}
