package blob.button;

import blob.clrouting.Attachable;
import blob.effect.Effect;
import blob.layout6.ListLayout;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of buttons, one per option of an integer model; the button of the model's value is shown
 * on, and a click writes the clicked button's position to the model.
 */
public class ButtonGroup extends Effect implements Attachable, ChangeListener<Integer> {
    protected final List<Button> buttons = new ArrayList<>();
    protected ValueModel<Integer> model;

    public ButtonGroup(ScreenManager context) {
        super(context);
    }

    public void bind(ValueModel<Integer> model, String[] labels) {
        if (this.model != null) this.model.removeListener(this);
        removeChildren(buttons);
        buttons.clear();
        for (int i = 0; i < labels.length; i++) {
            Button button = new IndexedButton(context, labels[i], i);
            button.target = this;
            buttons.add(button);
            addChild(button);
        }
        this.model = model;
        setEnabled(model != null);
        if (model == null) return;
        model.addListener(this);
        dataChanged(model.getValue(), this);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).updateState(value != null && value == i);
        }
    }

    @Override
    public void onClick(int index) {
        if (model != null) model.update(index, this);
    }

    @Override
    public LayoutNode buildLayout() {
        ListLayout row = new ListLayout(0, 0f);
        for (Button button : buttons) row.addChild(button);
        return row.getLayout();
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(this);
        super.dispose();
    }
}
