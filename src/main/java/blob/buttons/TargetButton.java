package blob.buttons;

import blob.button.Button;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A button that names a send target and shows the value of its bound source after the name;
 * an inactive target is shown disabled.
 */
public class TargetButton extends Button {
    private String title;
    private String value;
    private ValueModel<Float> source;
    private final ChangeListener<Float> sourceListener = (v, origin) -> showValue(v);

    public TargetButton(ScreenManager context, String title) {
        super(context, title);
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
        refreshText();
    }

    public void setValue(String value) {
        this.value = value;
        refreshText();
    }

    public void setActive(boolean active) {
        setEnabled(active);
    }

    /**
     * Follows the source: its label becomes the title, and each change of its value is shown.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void bindSource(ValueModel source) {
        onDetach();
        this.source = (ValueModel<Float>) source;
        if (source == null) {
            setValue((String) null);
            return;
        }
        this.title = this.source.getDisplayLabel();
        this.source.addListener(sourceListener);
        showValue(this.source.getValue());
    }

    /**
     * Stops following the bound source.
     */
    public void onDetach() {
        if (source != null) {
            source.removeListener(sourceListener);
            source = null;
        }
    }

    private void showValue(Float v) {
        final ColorValue format = source == null ? null : source.getStyle();
        if (v == null || format == null) {
            setValue(v == null ? null : String.valueOf(v));
            return;
        }
        setValue(format.format(format.normalize(v)));
    }

    private void refreshText() {
        setText(value == null ? title : title + " " + value);
    }
}
