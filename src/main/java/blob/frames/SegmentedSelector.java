package blob.frames;

import blob.button.ButtonGroup;
import blob.layout6.Group;
import blob.layout6.LayoutBase;
import blob.model2.ValueModel;
import blob.scene2.LayoutNode;
import blob.stage.ScreenManager;

/**
 * A row of buttons, one per option; the button of the model's value is shown on, and a click
 * writes the clicked option's value to the model. Filling the width shares it among the buttons.
 */
public class SegmentedSelector extends ButtonGroup {
    private final SelectorOption[] options;
    private boolean fillWidth;

    public SegmentedSelector(ScreenManager context, SelectorOption[] options) {
        super(context);
        this.options = options;
    }

    public final void fillWidth() {
        fillWidth = true;
    }

    public final void bind(ValueModel<Integer> model) {
        String[] labels = new String[options.length];
        for (int i = 0; i < options.length; i++) {
            labels[i] = options[i].label;
        }
        bind(model, labels);
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).updateState(value != null && value == options[i].value);
        }
    }

    @Override
    public void onClick(int index) {
        if (model != null) model.update(options[index].value, this);
    }

    @Override
    public LayoutNode buildLayout() {
        if (!fillWidth) return super.buildLayout();
        Group row = new Group(LayoutBase.HORIZONTAL);
        for (int i = 0; i < buttons.size(); i++) {
            row.add(buttons.get(i), 1f);
        }
        return row.getLayout();
    }
}
