package blob.button;

import blob.act.TextLabel;
import blob.clrouting.Dimens;
import blob.effect.Effect;
import blob.knob.ArcKnob;
import blob.meter2.ParameterMeter;
import blob.mixer20.ChannelController;
import blob.model2.ValueModel;
import blob.route.Route;
import blob.stage.ScreenManager;

/**
 * One destination of a send: its name and the meter of what arrives there above a knob for the
 * level sent to it.
 */
public class ValueMeterPanel extends Effect {
    private final TextLabel name;
    private final ParameterMeter meter;
    private final ArcKnob knob;

    public ValueMeterPanel(ScreenManager context, ChannelController<?> controller) {
        super(context);
        this.name = new TextLabel(context, "");
        this.meter = new ParameterMeter(context, controller);
        this.knob = new ArcKnob(context);
        addChild(name);
        addChild(meter);
        addChild(knob);
    }

    /**
     * Shows the route's name and follows its level.
     */
    public void setRoute(Route route) {
        name.setText(route.name);
        meter.setSource(route.level);
        meter.setVisible(route.level != null);
    }

    /**
     * Binds the knob to the level sent to the route.
     */
    public void bind(ValueModel<Float> level) {
        knob.bind(level);
    }

    @Override
    public void onBoundsChanged() {
        float row = Math.min(Dimens.rowHeight, boundsHeight);
        name.layout(boundsX, boundsY, boundsWidth, row);
        float rest = boundsHeight - row;
        float meterWidth = meter.isVisible() ? Dimens.meterWidth : 0f;
        if (meter.isVisible()) {
            meter.layout(boundsX, boundsY + row, meterWidth, rest);
        }
        knob.layout(boundsX + meterWidth, boundsY + row, boundsWidth - meterWidth, rest);
    }

    @Override
    public void detach() {
        knob.detach();
        super.detach();
    }
}
