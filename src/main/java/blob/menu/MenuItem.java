package blob.menu;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.stage.ScreenManager;

/**
 * The widget of one menu entry: the entry's title on a background of the given style, with the
 * "enabled" style while it is selected or while the entry's binding is true. A click tells the
 * listener the entry's action id.
 */
public class MenuItem extends Effect {
    public final Handles entry;
    public final TextLabel label;
    public MenuListener listener;

    protected final Chart background;
    private final String styleClass;
    private boolean selected;
    private boolean pressed;
    private final ChangeListener<Boolean> bindingListener = (value, source) -> setSelected(Boolean.TRUE.equals(value));

    public MenuItem(ScreenManager context, Handles entry, String styleClass) {
        super(context);
        this.entry = entry;
        this.styleClass = styleClass;
        background = new Chart(context, styleClass);
        label = new TextLabel(context, entry.title);
        addChild(background);
        addChild(label);
        if (entry.binding != null) {
            entry.binding.addListener(bindingListener);
            setSelected(Boolean.TRUE.equals(entry.binding.getValue()));
        }
    }

    @Override
    public void release() {
        if (entry.binding != null) entry.binding.removeListener(bindingListener);
        super.release();
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        background.setStyleClass(selected ? styleClass + " enabled" : styleClass);
    }

    public final boolean isSelected() {
        return selected;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * A click: tells the listener the action id.
     */
    public void onClick(int id) {
        if (listener != null) listener.menuItemSelected(id, this);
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
        onClick(entry.id);
    }
}
