package blob.selection;

import blob.color.ColorState;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.style.ColorValue;

/**
 * Follows a selection model and tells the listener the colour state of the selected value, as the
 * model's style gives it; values without a colour state are not passed on.
 */
public final class SelectionBinder implements ChangeListener<Integer> {
    private final ValueModel<Integer> selection;
    private final ItemListener listener;

    public SelectionBinder(ValueModel<Integer> selection, ItemListener listener) {
        this.selection = selection;
        this.listener = listener;
    }

    public void attach() {
        selection.addListener(this);
        dataChanged(selection.getValue(), this);
    }

    public void detach() {
        selection.removeListener(this);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        ColorValue style = selection.getStyle();
        Object state = style != null ? style.findState(value) : null;
        if (state instanceof ColorState) listener.onItemSelected((ColorState) state);
    }
}
