package blob.buttons;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.stage.ScreenManager;
import blob.effect.Effect;

/**
 * The head of a strip: the name of its source over a bar in the source's colour.
 */
public class SourcePanel extends Effect {
    private final Chart bar;
    private final TextLabel title;

    public SourcePanel(ScreenManager context) {
        super(context);
        this.bar = new Chart(context, "color-0");
        this.title = new TextLabel(context, "");
        addChild(bar);
        addChild(title);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Draws the bar in the style "color-" and the index.
     */
    public void setColorIndex(int colorIndex) {
        bar.setStyleClass("color-" + colorIndex);
    }

    public void setPreferredHeight(float height) {
        setHeight(height);
    }

    @Override
    public void onBoundsChanged() {
        bar.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        title.layout(boundsX, boundsY, boundsWidth, boundsHeight);
    }
}
