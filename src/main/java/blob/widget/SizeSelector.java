package blob.widget;

import blob.button.IndexedButton;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.param.ParamFactory;
import blob.stage.ScreenManager;

/**
 * A row of equal buttons, one per option. The chosen option's value is written to the bound
 * model, and the option holding the model's value shows as selected.
 */
public final class SizeSelector extends Effect implements Attachable, ChangeListener<Integer> {
    private final SizeOption[] options;
    private final IndexedButton[] buttons;
    private final ParamFactory<Boolean>[] states;
    private ValueModel<Integer> model;

    @SuppressWarnings("unchecked")
    public SizeSelector(ScreenManager context, SizeOption[] options) {
        super(context);
        this.options = options;
        buttons = new IndexedButton[options.length];
        states = new ParamFactory[options.length];
        for (int i = 0; i < options.length; i++) {
            states[i] = ParamFactory.create(Boolean.FALSE);
            buttons[i] = new IndexedButton(context, options[i].title, i);
            buttons[i].bind(states[i]);
            buttons[i].target = this;
            addChild(buttons[i]);
        }
        setSize(-1f, Dimens.rowHeight);
    }

    public void bind(ValueModel<Integer> model) {
        if (this.model != null) this.model.removeListener(this);
        this.model = model;
        if (model == null) return;
        model.addListener(this);
        select(model.getValue());
    }

    @Override
    public void dataChanged(Integer value, Object source) {
        select(value);
    }

    private void select(Integer value) {
        for (int i = 0; i < states.length; i++) {
            states[i].update(value != null && options[i].value == value, this);
        }
    }

    @Override
    public void onClick(int index) {
        if (model != null) {
            model.update(options[index].value, this);
        }
        select(options[index].value);
    }

    @Override
    public void onBoundsChanged() {
        if (buttons.length == 0) return;
        float width = boundsWidth / buttons.length;
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].layout(boundsX + i * width, boundsY, width, boundsHeight);
        }
    }

    @Override
    public void dispose() {
        if (model != null) model.removeListener(this);
        super.dispose();
    }
}
