package blob.chart2;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

/**
 * The ground of a meter scale: its bounds filled with one colour, drawn behind the meters.
 */
public class ValueSlider extends Widget {
    private float color;
    private boolean colorSet;

    public ValueSlider(ScreenManager context) {
        super(context);
    }

    /**
     * Sets the fill colour, as a packed colour.
     */
    public void setValue(float packedColor) {
        color = packedColor;
        colorSet = true;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!isVisible() || !colorSet) return;
        renderer.setColor(color);
        renderer.draw(whiteRegion, boundsX, boundsY, boundsWidth, boundsHeight);
        renderer.setColor(1f, 1f, 1f, 1f);
    }
}
