package blob.button;

import blob.chart.Chart;
import blob.clrouting.ClickHandler;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A colour swatch: shows the colour style of its index, or of the bound model's value, and tells
 * the click listener its index when clicked.
 */
public class IndexedSourcePanel extends Effect {
    public final Chart background;
    public ClickHandler clickListener;
    public int index;
    public ValueModel<Integer> model;

    private final ChangeListener<Integer> colorListener = (value, source) -> showColor(value);
    private boolean pressed;

    public IndexedSourcePanel(ScreenManager context, int index) {
        super(context);
        this.index = index;
        background = new Chart(context);
        addChild(background);
        showColor(index);
        setSize(Dimens.cellWidth, Dimens.rowHeight);
    }

    public void bind(ValueModel<Integer> model) {
        if (this.model != null) this.model.removeListener(colorListener);
        this.model = model;
        if (model == null) {
            showColor(index);
            return;
        }
        model.addListener(colorListener);
        showColor(model.getValue());
    }

    private void showColor(Integer color) {
        background.setStyleClass(color == null ? "swatch" : "swatch color-" + color);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled) return false;
        pressed = true;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        if (clickListener != null) clickListener.onClick(index, null);
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(colorListener);
        super.dispose();
    }
}
