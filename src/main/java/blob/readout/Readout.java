package blob.readout;

import blob.act.TextLabel;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A tagged value readout: shows the tag and the text of a value, lit while the bound processor is
 * not bypassed.
 */
public class Readout extends TextLabel {
    private ValueModel<Float> value;
    private ValueModel<Boolean> bypass;
    private String tag = "";

    private final ChangeListener<Float> valueListener = (v, source) -> showValue();
    private final ChangeListener<Boolean> bypassListener = (v, source) -> showBypass();

    public Readout(ScreenManager screen) {
        super(screen, "");
    }

    public void setValue(ValueModel<Float> value, String tag) {
        if (this.value != null) {
            this.value.removeListener(valueListener);
        }
        this.value = value;
        this.tag = tag;
        setEnabled(true);
        value.addListener(valueListener);
        showValue();
    }

    public void bindValue(ValueModel<Boolean> bypass) {
        if (this.bypass != null) {
            this.bypass.removeListener(bypassListener);
        }
        this.bypass = bypass;
        if (bypass != null) {
            bypass.addListener(bypassListener);
        }
        showBypass();
    }

    private void showValue() {
        Float v = value.getValue();
        ColorValue scale = value.getStyle();
        if (v == null) {
            setText(tag);
        } else {
            setText(tag + " " + (scale == null ? v.toString() : scale.formatShort(scale.normalize(v))));
        }
    }

    private void showBypass() {
        setStyle(bypass != null && Boolean.FALSE.equals(bypass.getValue()) ? "green" : "");
    }

    @Override
    public void dispose() {
        if (value != null) {
            value.removeListener(valueListener);
            value = null;
        }
        if (bypass != null) {
            bypass.removeListener(bypassListener);
            bypass = null;
        }
        super.dispose();
    }
}
