package blob.indicator;

import blob.act.TextLabel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A label that shows the value of a model, as the model's scale writes it.
 */
public class Indicator extends TextLabel {
    @SuppressWarnings("rawtypes")
    private ValueModel model;
    private final ChangeListener<Object> listener = (value, source) -> showValue();

    public Indicator(ScreenManager context, String text) {
        super(context, text);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setModel(ValueModel model) {
        if (this.model != null) {
            this.model.removeListener(listener);
        }
        this.model = model;
        if (model != null) {
            model.addListener(listener);
        }
        showValue();
    }

    private void showValue() {
        if (model == null || model.getValue() == null) {
            setText("");
            return;
        }
        Object value = model.getValue();
        ColorValue style = model.getStyle();
        if (style != null && value instanceof Number) {
            setText(style.format(style.normalize(((Number) value).floatValue())));
        } else {
            setText(String.valueOf(value));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void dispose() {
        if (model != null) {
            model.removeListener(listener);
            model = null;
        }
        super.dispose();
    }
}
