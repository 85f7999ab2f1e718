package blob.field;

import blob.button.Button;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import blob.textinput.ValueInputDialog;

/**
 * A field showing a value on a scale; a click on an editable field opens a text input for the
 * value, read on the same scale.
 */
public class NumberField extends Effect implements ChangeListener<Float> {
    public boolean editable;
    private final String hint;
    private final Button field;
    private ValueModel<Float> model;
    private ColorValue scale;

    public NumberField(ScreenManager context, String hint) {
        super(context);
        this.hint = hint;
        field = new Button(context, "");
        field.target = id -> edit();
        addChild(field);
    }

    public void bind(ValueModel<Float> model, ColorValue scale) {
        if (this.model != null) {
            this.model.removeListener(this);
        }
        this.model = model;
        this.scale = scale;
        if (model != null) {
            model.addListener(this);
            dataChanged(model.getValue(), null);
        }
    }

    @Override
    public void dataChanged(Float value, Object source) {
        field.setText(value == null || scale == null ? "" : scale.format(scale.normalize(value)));
    }

    private void edit() {
        if (editable && model != null && scale != null) {
            new ValueInputDialog(context, model, scale, hint).show();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        if (model != null) {
            model.removeListener(this);
        }
    }
}
