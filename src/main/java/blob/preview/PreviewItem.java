package blob.preview;

import blob.chart.Chart;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.render.SpriteRenderer;
import blob.stage.ScreenManager;

/**
 * A small box of a preview row, drawn from its style while highlighted; the origin moves it within
 * its bounds.
 */
public class PreviewItem extends Chart {
    private float originX, originY;
    private boolean interactive;
    private ValueModel model;
    /** Lights the box while a switch model is on. */
    private final ChangeListener<Object> switchListener = (value, source) -> highlighted = !Boolean.FALSE.equals(value);

    public PreviewItem(ScreenManager context) {
        super(context);
    }

    @Override
    public void setStyle(String styleClass) {
        setStyleClass(styleClass);
    }

    public final void setOrigin(float x, float y) {
        originX = x;
        originY = y;
    }

    public final void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * The value the box stands for: a switch lights the box while it is on, any other value
     * leaves it lit.
     */
    @SuppressWarnings("unchecked")
    public void setModel(ValueModel model) {
        if (this.model != null) this.model.removeListener(switchListener);
        this.model = model;
        if (model != null && model.getValue() instanceof Boolean) {
            model.accept(switchListener);
            switchListener.dataChanged(model.getValue(), this);
        } else {
            highlighted = true;
        }
    }

    public final ValueModel getModel() {
        return model;
    }

    @Override
    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public void draw(SpriteRenderer renderer, float parentAlpha) {
        if (!highlighted) return;
        boundsX += originX;
        boundsY += originY;
        super.draw(renderer, parentAlpha);
        boundsX -= originX;
        boundsY -= originY;
    }
}
