package blob.chart;

import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;
import blob.widget.Widget;

public class Chart extends Widget {
    public Chart(ScreenManager context) {
        super(context);
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
    }
}
