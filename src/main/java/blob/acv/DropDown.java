package blob.acv;

import blob.button.Button;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.ui3.ChoicePopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the selected item of a list; a click opens the list, and the item picked becomes the
 * bound index.
 */
public class DropDown extends Effect {
    private final Button button;
    private final List<String> items = new ArrayList<>();
    private ValueModel<Integer> selection;
    private final ChangeListener<Integer> selectionListener = (value, source) -> showSelected();

    public DropDown(ScreenManager context) {
        super(context);
        button = new Button(context, "");
        button.target = id -> open();
        addChild(button);
    }

    public final void addItem(String item) {
        items.add(item);
        showSelected();
    }

    public final void bind(ValueModel<Integer> selection) {
        if (this.selection != null) this.selection.removeListener(selectionListener);
        this.selection = selection;
        selection.addListener(selectionListener);
        showSelected();
    }

    private void open() {
        ChoicePopup popup = new ChoicePopup(context);
        popup.setOptions(items.toArray(new String[0]), index -> {
            if (selection != null) selection.update(index, this);
        });
        popup.show();
    }

    private void showSelected() {
        Integer index = selection == null ? null : selection.getValue();
        button.setText(index != null && index >= 0 && index < items.size() ? items.get(index) : "");
    }
}
