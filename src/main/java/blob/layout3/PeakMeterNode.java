/*
 * Defines a meter node and the shared base for meter controllers. PeakMeterBase routes every event
 * to the subclass's applyValue and then records whether the view is visible; isShown combines that
 * flag with whether the content has a value. PeakMeterController, used here, feeds a
 * ParameterMeter built on the service player when the value is a BoundedParameter.
 */
package blob.layout3;

import blob.async.Promise;
import blob.controls.ControlNode;
import blob.config.ApplicationContext;
import blob.geometry.PointF;
import blob.meter2.ParameterMeter;
import blob.clrouting.Dimens;
import blob.nodes.BaseNode;
import blob.nodes.LayoutWidget;
import blob.bound.BoundedParameter;
import blob.pathkey.Location;
import blob.stage.ScreenManager;
import blob.settings.ConfigGroup;
import blob.settings.ConfigSection;
import blob.widget.Widget;

public final class PeakMeterNode extends BaseNode {

    public PeakMeterNode(final Location location) {
        super(location);
        controls.add(new ControlNode("main", "Meter", 1,
                new int[] {0}, new int[] {4}));
    }

    @Override
    public PointF[] getSizes() {
        return new PointF[] { new PointF(Dimens.meterWidth, 8 * Dimens.meterWidth),
                new PointF(Dimens.meterWidth, 8 * Dimens.meterWidth)};
    }

    @Override
    public ConfigGroup buildConfigs(final ApplicationContext context) {
        final ConfigGroup result = super.buildConfigs(context);
        final ConfigSection layout = new ConfigSection("Layout");
        addLayout(layout, context, false);
        result.add(layout);
        return result;
    }

    @Override
    public LayoutWidget<?, ?> createWidget(ScreenManager screen, boolean landscape) {
        final ParameterMeter meter = new ParameterMeter(screen, serviceContext.getPlayer());
        return new PeakMeterController(screen, this, meter);
    }

    /**
     * Shows a {@link BoundedParameter} on a needle meter.
     */
    static final class PeakMeterController extends PeakMeterBase<ParameterMeter> {

        public PeakMeterController(ScreenManager screen, PeakMeterNode source, ParameterMeter widget) {
            super(screen, source, widget);
        }

        @Override
        protected void applyValue() {
            final Object value = content.getValue();
            // Non-bounded values, null included, disable the needle meter.
            if (value instanceof BoundedParameter) {
                view.setSource((BoundedParameter) value);
            } else {
                view.setEnabled(false);
            }
        }
    }

    protected abstract static class PeakMeterBase<T extends Widget> extends LayoutWidget<T, BaseNode> {

        /**
         * View visibility as of the last onEvent; false until the first event.
         */
        private boolean meterReady;

        public PeakMeterBase(ScreenManager screen, BaseNode host, T widget) {
            super(screen, host, widget);
        }

        @Override
        public Promise<Void> load() {
            return super.load().then(v -> {
                if (content != null) {
                    // Runs one event right after loading so the meter gets its first value without
                    // waiting for an outside event.
                    onEvent(this, 0, false);
                }
            });
        }

        @Override
        public final boolean isShown() {
            if (!super.isShown()) return false;
            // With no content assigned the node stays shown; with content, both a non-null value
            // and a visible view after the last event are required.
            if (content == null) return true;
            return content.getValue() != null && meterReady;
        }

        @Override
        public final void onEvent(Object source, int index, boolean rebind) {
            // Event arguments are ignored; every event reapplies the current value.
            applyValue();
            meterReady = view.isVisible();
        }

        /**
         * Provides a value to the meter.
         */
        protected abstract void applyValue();
    }
}
