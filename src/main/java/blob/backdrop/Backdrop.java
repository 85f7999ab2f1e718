package blob.backdrop;

import blob.chart.Chart;
import blob.color.Color;
import blob.render.SpriteRenderer;

/**
 * The box behind another widget: filled with its style's background colour, faded by its alpha.
 * It belongs to no screen and is drawn by the widget that holds it.
 */
public class Backdrop extends Chart {
    public float alpha = 1f;

    public Backdrop() {
        super(null);
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void draw(SpriteRenderer renderer) {
        if (!visible || alpha <= 0f || style == null) return;
        Color background = style.getColor("background-color");
        if (background == null) return;
        renderer.setColor(background.getRedFraction(), background.getGreenFraction(), background.getBlueFraction(),
                background.getAlphaFraction() * alpha);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
