package blob.controls;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A control that shows a bound value as text beside an icon, in a frame; a click on it opens the
 * subclass's editor at the point that was touched.
 */
public abstract class ValueControl extends Effect {
    public final TextLabel label;
    public final Chart icon;
    public final Chart frame;
    public boolean framed = true;
    public boolean isReadonly;
    protected final ScreenManager manager;
    protected float touchX, touchY;
    protected ValueModel model;

    private final ChangeListener listener = (value, source) -> showValue(value);
    private boolean pressed;

    public ValueControl(ScreenManager manager) {
        super(manager);
        this.manager = manager;
        frame = new Chart(manager, "value-control");
        icon = new Chart(manager, "icon");
        label = new TextLabel(manager, "");
        addChild(frame);
        addChild(icon);
        addChild(label);
    }

    public void bind(ValueModel model) {
        unbind();
        this.model = model;
        if (model == null) return;
        model.addListener(listener);
        setVisible(true);
        showValue(model.getValue());
    }

    /**
     * Stops following the bound value.
     */
    public void unbind() {
        if (model != null) model.removeListener(listener);
        model = null;
    }

    /**
     * Shows the value as its scale formats it, or as plain text where it has no scale.
     */
    protected void showValue(Object value) {
        ColorValue scale = model == null ? null : model.getStyle();
        if (value instanceof Number && scale != null) {
            label.setText(scale.format(scale.normalize(((Number) value).floatValue())));
        } else {
            label.setText(value == null ? "" : String.valueOf(value));
        }
    }

    /**
     * Opens the editor of the value.
     */
    public abstract void showEditor();

    @Override
    public void onBoundsChanged() {
        frame.setVisible(framed);
        frame.layout(boundsX, boundsY, boundsWidth, boundsHeight);
        float side = icon.isVisible() ? boundsHeight : 0f;
        icon.layout(boundsX, boundsY, side, boundsHeight);
        label.layout(boundsX + side, boundsY, boundsWidth - side, boundsHeight);
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        if (!enabled || isReadonly) return false;
        pressed = true;
        touchX = boundsX + x;
        touchY = boundsY + y;
        return true;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        if (!pressed) return;
        pressed = false;
        if (x < 0f || y < 0f || x > boundsWidth || y > boundsHeight) return;
        showEditor();
    }

    @Override
    public void dispose() {
        unbind();
        super.dispose();
    }
}
