package blob.meter;

import blob.act.TextLabel;
import blob.chart.Chart;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.model2.ChangeListener;
import blob.model2.ValueModel;
import blob.stage.ScreenManager;

/**
 * A gain reduction meter: a bar that grows down from the top by the reduction, full at the range
 * in dB, above its title.
 */
public class ReductionMeter extends Effect implements ChangeListener<Float> {

    /**
     * The bar of the meter; an active bar is drawn in the enabled style.
     */
    public static final class Fill extends Chart {
        public Fill(ScreenManager context) {
            super(context, "reduction");
        }

        public void setActive(boolean active) {
            setStyleClass(active ? "reduction enabled" : "reduction");
        }
    }

    public final Fill fill;
    private final TextLabel title;
    private final int range;
    private ValueModel<Float> value;
    private float reduction;

    public ReductionMeter(ScreenManager context, int range, String title) {
        super(context);
        this.range = range;
        this.fill = new Fill(context);
        this.title = new TextLabel(context, title);
        addChild(fill);
        addChild(this.title);
    }

    public void bindValue(ValueModel<Float> model) {
        if (value != null) {
            value.removeListener(this);
        }
        value = model;
        if (model != null) {
            model.addListener(this);
            dataChanged(model.getValue(), null);
        }
    }

    @Override
    public void dataChanged(Float newValue, Object source) {
        reduction = newValue == null ? 0f : Math.abs(newValue);
        onBoundsChanged();
    }

    @Override
    public void onBoundsChanged() {
        float titleHeight = Math.min(Dimens.rowHeight, boundsHeight);
        float barSpace = boundsHeight - titleHeight;
        float share = range <= 0 ? 0f : Math.min(1f, reduction / range);
        title.layout(boundsX, boundsY, boundsWidth, titleHeight);
        fill.layout(boundsX, boundsY + boundsHeight - barSpace * share, boundsWidth, barSpace * share);
    }

    @Override
    public void dispose() {
        super.dispose();
        if (value != null) {
            value.removeListener(this);
        }
    }
}
