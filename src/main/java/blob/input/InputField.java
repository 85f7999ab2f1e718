package blob.input;

import blob.act.TextLabel;
import blob.button.Button;
import blob.clrouting.Attachable;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * A titled number field. Bound to a model it shows the model's value in the model's format and a
 * click asks for a new one; unbound, a click tells the owner.
 */
public class InputField extends Effect {
    public Attachable owner;

    private final String title;
    private final TextLabel heading;
    private final Button field;
    private ValueModel<Float> model;
    private final ChangeListener<Float> listener = (value, source) -> showValue();

    public InputField(ScreenManager context, String title) {
        super(context);
        position.x = Dimens.buttonWidth;
        this.title = title;
        heading = new TextLabel(context, title);
        field = new Button(context, "");
        field.target = id -> edit();
        addChild(heading);
        addChild(field);
    }

    public void bind(ValueModel<Float> model) {
        if (this.model != null) {
            this.model.removeListener(listener);
        }
        this.model = model;
        if (model != null) {
            model.addListener(listener);
        }
        showValue();
    }

    public void setText(String text) {
        field.setText(text);
    }

    private String format() {
        if (model == null || model.getValue() == null) {
            return "";
        }
        ColorValue style = model.getStyle();
        float value = model.getValue();
        return style == null ? String.valueOf(value) : style.format(value);
    }

    private void showValue() {
        field.setText(format());
    }

    private void edit() {
        if (model == null) {
            if (owner != null) {
                owner.onClick(0);
            }
            return;
        }
        String text = TinyFileDialogs.tinyfd_inputBox(title, "", format());
        if (text == null) {
            return;
        }
        try {
            float shown = Float.parseFloat(text.trim());
            ColorValue style = model.getStyle();
            model.update(style == null ? shown : style.fromDisplay(shown), this);
        } catch (NumberFormatException e) {
            // text that is no number leaves the value as it is
        }
    }

    @Override
    public void onBoundsChanged() {
        float headingHeight = boundsHeight * 0.4f;
        heading.layout(boundsX, boundsY, boundsWidth, headingHeight);
        field.layout(boundsX, boundsY + headingHeight, boundsWidth, boundsHeight - headingHeight);
    }

    @Override
    public void dispose() {
        if (model != null) {
            model.removeListener(listener);
            model = null;
        }
        super.dispose();
    }
}
