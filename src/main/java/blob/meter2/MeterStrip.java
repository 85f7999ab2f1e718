package blob.meter2;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;
import blob.style.ColorValue;

/**
 * A band's meter with a panel below it that shows the band's range value as text.
 */
public class MeterStrip extends Effect implements ChangeListener<Float> {
    public final ParameterMeter meter;
    public final TextLabel panel;
    public ValueModel<Float> range;

    public MeterStrip(ScreenManager screenManager, ParameterMeter meter) {
        super(screenManager);
        this.meter = meter;
        this.panel = new TextLabel(screenManager, "");
        addChild(meter);
        addChild(panel);
    }

    /**
     * Shows the range's current value in the panel, in the range's own format.
     */
    public void refresh() {
        Float value = range != null ? range.getValue() : null;
        if (value == null) {
            panel.setText("");
            return;
        }
        ColorValue style = range.getStyle();
        panel.setText(style != null ? style.format(style.normalize(value)) : String.valueOf(value));
    }

    @Override
    public void dataChanged(Float value, Object source) {
        refresh();
    }

    @Override
    public void onBoundsChanged() {
        float panelHeight = panel.isVisible() ? Math.min(Dimens.rowHeight, boundsHeight) : 0f;
        meter.layout(boundsX, boundsY, boundsWidth, boundsHeight - panelHeight);
        panel.layout(boundsX, boundsY + boundsHeight - panelHeight, boundsWidth, panelHeight);
    }
}
