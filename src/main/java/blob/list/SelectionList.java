package blob.list;

import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of text items; a click on an item picks it: the bound selection takes its index, the
 * picked item is shown selected, and the listener is told the index.
 */
public class SelectionList extends Effect {
    public Attachable listener;
    private final List<Button> items = new ArrayList<>();
    private ValueModel<Integer> selection;
    private final ChangeListener<Integer> selectionListener = (value, source) -> showSelection(value);

    public SelectionList(ScreenManager context) {
        super(context);
        position.x = Dimens.buttonWidth;
    }

    public void addItem(String text) {
        Button item = new Button(context, text, "item");
        item.index = items.size();
        item.target = this::pick;
        items.add(item);
        addChild(item);
        if (selection != null) showSelection(selection.getValue());
        requestLayout();
    }

    public void clear() {
        for (Button item : items) {
            removeChild(item);
            item.dispose();
        }
        items.clear();
        requestLayout();
    }

    public void bind(ValueModel<Integer> selection) {
        if (this.selection != null) this.selection.removeListener(selectionListener);
        this.selection = selection;
        if (selection == null) return;
        selection.addListener(selectionListener);
        showSelection(selection.getValue());
    }

    /**
     * Shows the item at the index selected, as the bound selection, without telling the listener.
     */
    public void select(int index) {
        if (selection != null) selection.update(index, this);
        else showSelection(index);
    }

    private void pick(int index) {
        if (selection != null) selection.update(index, this);
        if (listener != null) listener.onClick(index);
    }

    private void showSelection(Integer index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).updateState(index != null && index == i);
        }
    }

    @Override
    public void onBoundsChanged() {
        float y = boundsY;
        for (Button item : items) {
            item.layout(boundsX, y, boundsWidth, Dimens.rowHeight);
            y += Dimens.rowHeight;
        }
    }

    @Override
    public void dispose() {
        if (selection != null) selection.removeListener(selectionListener);
        super.dispose();
    }
}
